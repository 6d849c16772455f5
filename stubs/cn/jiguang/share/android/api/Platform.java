// Stand-in for the JShare SDK's Platform (cn.jiguang.share): the platform named in a listener
// callback. No JShare service is rebuilt here.
package cn.jiguang.share.android.api;

public class Platform extends AbsPlatform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
