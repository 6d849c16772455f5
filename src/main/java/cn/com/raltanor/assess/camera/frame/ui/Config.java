/*
 * Builds the app's server URLs by indexing fixed four-entry arrays with the environment number
 * from getAppType. Positions 0 and 1 are the test server, 2 development and 3 production;
 * getAppType returns 0, so the test server is used.
 */
package cn.com.raltanor.assess.camera.frame.ui;

public class Config {

    /**
     * The test environment's server: the setting "camera.server" (a system property), by default
     * the server on this machine.
     */
    private static final String Server = System.getProperty("camera.server", "http://127.0.0.1:8080/cnjk/");

    /**
     * Entries must end with '/' because getAppUrl and getUpdateLogUrl append paths without one.
     */
    private static final String[] AppUrl =
            {   Server,      //测试环境
                    Server,     //测试环境
                    "http://203.0.113.10:8090/",     //开发环境
                    "https://wp.app.example/"};         //正式环境 新正式地址

    private static final String[] ProtocolUrl =
            {   Server + "mobile/",      //测试环境
                    Server + "mobile/",     //测试环境
                    "http://203.0.113.10:8090/mobile/",     //开发环境
                    "https://wp.app.example/mobile/"          //正式环境 新正式地址
            };
  /**
   * Location of the JSON describing the latest app build, one entry per environment.
   */
  private static final String[] UpdateAppUrl =
                     {   Server + "download/app/assess_camera/info.json",      //测试环境
                             Server + "download/app/assess_camera/info.json",     //测试环境
                             "http://test.file.app.example/download/app/assess_camera/info.json",     //开发环境
                             "https://file.app.example/download/app/assess_camera/info.json"
                     };

    public static final  String PrivateAgreeType = "CAMERA_PRIVATE_AGREEMENT"; //个人信息保护协议 摄像头端对应
    public static final  String UserAgreeType = "CAMERA_USER_AGREEMENT"; //个人用户协议 摄像头端对应
    /**
     * Returns 0 in every case; any other value must stay within 0 to 3 to index the arrays.
     */
    public static int getAppType(){
                return 0;
    }

    public static String getAppUrl() {
        return  AppUrl[getAppType()]+"tuns-assess";
    }

    public static String getProtocolUrl() {
        return  ProtocolUrl[getAppType()];
    }

    public static String getAgreeUrl(String type) {
        String end="assess/agreement";
        String url = getProtocolUrl()+end;
        // Only the two known types are appended, so UserAgreeType gives ProtocolUrl +
        // "assess/agreement/CAMERA_USER_AGREEMENT", and any other type, null included, gives the
        // bare agreement URL.
        if (UserAgreeType.equals(type)||PrivateAgreeType.equals(type)){
                 url = url + "/" + type;
        }
        return  url;
    }

    public static String getUpdateLogUrl() {
        // Error-log upload endpoint under the same base as getAppUrl.
        return  AppUrl[getAppType()]+"ins/app/client/errorLog";
    }

    public static String getUpdateAppUrl() {
        return  UpdateAppUrl[getAppType()];
    }
}
