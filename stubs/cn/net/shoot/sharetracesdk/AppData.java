// Stand-in for the ShareTrace SDK's AppData (cn.net.shoot.sharetracesdk): the install parameters
// ("k=v&k=v"). The stand-in never has any, so it never builds one.
package cn.net.shoot.sharetracesdk;

public class AppData {

    public String paramsData;

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "'}";
    }
}
