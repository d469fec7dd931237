package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** The BIND request's fields; set fields are written in order as length-prefixed UTF-8 strings. */
public class BindRequest {
    public String token;
    public String kick;
    public String method;
    public String clientAttrs;
    public String cloudAttrs;
    public String sign;
    public int cachedSize;
    public boolean hasToken;
    public boolean hasKick;
    public boolean hasMethod;
    public boolean hasClientAttrs;
    public boolean hasCloudAttrs;
    public boolean hasSign;

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            String[] values = {hasToken ? token : null, hasKick ? kick : null, hasMethod ? method : null,
                hasClientAttrs ? clientAttrs : null, hasCloudAttrs ? cloudAttrs : null, hasSign ? sign : null};
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    out.writeByte(i + 1);
                    out.writeUTF(values[i]);
                }
            }
            out.flush();
            cachedSize = bytes.size();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
