package cn.com.raltanor.assess.camera.opengl.gpufilter.helper;

/**
 * The colour filters of the camera's picture.
 */
public enum MagicFilterType {
    NONE
}
