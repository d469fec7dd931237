/*
 * Plain mutable holder for an app's package name, quick-app package name, task id and type. All
 * four fields are public and set by the constructor. toString renders them in a single line.
 */
package com.sigmob.sdk.nova.server;

public final class AppInfo {
    public String pkgName;
    public String quickPkgName;
    public String tid;
    public String type;

    @Override
    public String toString() {
        return "AppInfo{" +
                "pkgName='" + pkgName + '\'' +
                ", quickPkgName='" + quickPkgName + '\'' +
                ", tid='" + tid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public AppInfo(String pkgName, String quickPkgName, String tid, String type) {
        this.pkgName = pkgName;
        this.quickPkgName = quickPkgName;
        this.tid = tid;
        this.type = type;
    }
}
