package cn.com.raltanor.assess.camera.frame.util;

/**
 * The project's DateUtils.
 */
public class DateUtils extends com.telberia.bao.baojia.util.DateUtils {
}
