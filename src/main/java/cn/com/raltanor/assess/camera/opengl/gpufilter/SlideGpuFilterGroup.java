package cn.com.raltanor.assess.camera.opengl.gpufilter;

import cn.com.raltanor.assess.camera.opengl.gpufilter.helper.MagicFilterType;

/**
 * The colour filter over the camera's picture (MagicFilterType; NONE until one is chosen) and the
 * beauty level; the drawing itself is GpuFilterRenderer's.
 */
public class SlideGpuFilterGroup {

    public interface OnFilterChangeListener {
        void onFilterChange(MagicFilterType type);
    }

    private final GpuFilterRenderer renderer = new GpuFilterRenderer();
    private OnFilterChangeListener onFilterChangeListener;

    public SlideGpuFilterGroup() {
        renderer.setFilter(MagicFilterType.NONE);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public void setBeautyLevel(int level) {
        renderer.setBeautyLevel(level);
    }
}
