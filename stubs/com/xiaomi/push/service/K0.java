// Stand-in for MiPush's packet-extension provider type (not served): provider classes of this type
// are instantiated when read from smack.providers.
package com.xiaomi.push.service;

public interface K0 {
}
