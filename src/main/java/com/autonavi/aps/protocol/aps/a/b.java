/*
 * Keeps two version-keyed registries, filled once in the static block with V56 and V57 entries and
 * shared by every instance, plus two per-instance collaborators a and b_3. The authority-taking a
 * should run first: it hands the authority to both collaborators and gives a the c registry and
 * b_3 the d registry, and the other methods then delegate to them.
 */
package com.autonavi.aps.protocol.aps.a;

import com.autonavi.aps.protocol.aps.common.a.c_2;
import com.autonavi.aps.protocol.aps.common.enums.Version;

import java.util.HashMap;
import java.util.Map;

public class b {
    static Map<Version, com.autonavi.aps.protocol.aps.common.d.a_2> c = new HashMap();
    static Map<Version, com.autonavi.aps.protocol.aps.common.d.b> d = new HashMap();
    private com.autonavi.aps.protocol.aps.common.c.a_2 a = new com.autonavi.aps.protocol.aps.common.c.a_2();
    private com.autonavi.aps.protocol.aps.common.c.b b_3 = new com.autonavi.aps.protocol.aps.common.c.b();

    static {
        c.put(Version.V56, com.autonavi.aps.protocol.aps.impl.v56.b.a_2.b());
        c.put(Version.V57, com.autonavi.aps.protocol.aps.impl.v57.b.a_2.b());
        d.put(Version.V56, com.autonavi.aps.protocol.aps.impl.v56.b.b.b());
        d.put(Version.V57, com.autonavi.aps.protocol.aps.impl.v57.b.b.b());
    }

    public void a(com.autonavi.aps.protocol.aps.authority.a_2 authority) {
        this.b_3.a(authority);

        com.autonavi.aps.protocol.aps.common.c.a_2 requestEncoder = this.a;
        requestEncoder.a(c);
        requestEncoder.a(authority);

        com.autonavi.aps.protocol.aps.common.c.b responseDecoder = this.b_3;
        responseDecoder.a(d);
    }

    public com.autonavi.aps.protocol.aps.request.model.message.a_2 a(com.autonavi.aps.protocol.aps.request.model.a.a_2 requestModel) {
        // Only V56 and V57 are registered, so any other version from requestModel.a() makes c.get
        // return null and throws NullPointerException; the entry's result then goes through
        // another overload of a and is cast.
        return (com.autonavi.aps.protocol.aps.request.model.message.a_2) a(c.get(requestModel.a()).a(requestModel));
    }

    public com.autonavi.aps.protocol.aps.common.a.b a(com.autonavi.aps.protocol.aps.request.model.b.a_2 requestParams) {
        return this.a.a(requestParams);
    }

    public com.autonavi.aps.protocol.aps.response.model.vo.a_2 a(c_2 response) {
        return this.b_3.a(response);
    }
}
