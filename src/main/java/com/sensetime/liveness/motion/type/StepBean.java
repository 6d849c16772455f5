package com.sensetime.liveness.motion.type;

/**
 * One motion of the check and how far it has got.
 */
public class StepBean {
    private final String mName;
    private final StepState mStepState;

    public StepBean(String name, StepState stepState) {
        mName = name;
        mStepState = stepState;
    }

    public String getName() {
        return mName;
    }

    public StepState getStepState() {
        return mStepState;
    }

    public enum StepState {
        STEP_UNDO
    }
}
