package cn.com.raltanor.assess.camera.frame.util;

/**
 * The project's TestTimeUtil (times a step from initStart).
 */
public class TestTimeUtil extends com.telberia.bao.baojia.util.TestTimeUtil {
}
