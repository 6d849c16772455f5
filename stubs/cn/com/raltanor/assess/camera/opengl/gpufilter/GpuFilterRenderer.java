// Stand-in for the camera app's GPU filter drawing (OpenGL ES shaders that draw the camera's
// frames with a colour filter and a beauty level): there is no GL here, so the camera's preview
// goes to the screen, and the recorder, as the camera gives it. It keeps what it is set to.
package cn.com.raltanor.assess.camera.opengl.gpufilter;

import cn.com.raltanor.assess.camera.opengl.gpufilter.helper.MagicFilterType;

public class GpuFilterRenderer {
    private MagicFilterType filter = MagicFilterType.NONE;
    private int beautyLevel;

    public void setFilter(MagicFilterType filter) {
        this.filter = filter;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
