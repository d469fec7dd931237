/*
 * Volley-style request that asks the server for a reward's status. create sets the token and the
 * reward check id and attaches the result callback. Volley then calls getHeaders, which builds a
 * fresh random request id with a signature over id and token. getBody sends a JSON body with the
 * check id, and parseNetworkResponse turns the reply into a BaseResponse<RewardStatus>.
 */
package com.sigmob.sdk.nova.network.http;

import com.czhj.volley.NetworkResponse;
import com.czhj.volley.ParseError;
import com.czhj.volley.Response;
import com.czhj.volley.toolbox.HttpHeaderParser;
import com.sigmob.sdk.base.utils.JsonUtil;
import com.sigmob.sdk.nova.ext.SignUtil;
import com.sigmob.sdk.nova.network.model.BaseResponse;
import com.sigmob.sdk.nova.network.model.RewardStatus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardStatusRequest extends NovaRequest<BaseResponse<RewardStatus>> {

    private static final String BASE_URL = "https://api.adnetwork.example";
    private static final String REWARD_STATUS_URL = BASE_URL + "/v1/adx/bid/reward/status";

    private String token;
    private String rewardCheckUniq;

    /**
     * The super call gets no error listener; create attaches the result callback afterwards
     * through setResponseListener.
     */
    public RewardStatusRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, null);
    }

    public static RewardStatusRequest create(final String token, final String rewardCheckUniq,
                                             NovaRequest.ResponseListener<BaseResponse<RewardStatus>> callback) {
        // Method code 1 is POST in Volley's Request.Method numbering, which the JSON body
        // requires.
        RewardStatusRequest request = new RewardStatusRequest(1, REWARD_STATUS_URL, null);
        request.token = token;
        request.rewardCheckUniq = rewardCheckUniq;
        request.setResponseListener(callback);
        return request;
    }

    public Map<String, String> buildHeaders() {

        Map<String, String> headerParams = new HashMap<>();

        // UUID string with its four dashes removed, so 32 hex characters. A new id and signature
        // are made on every getHeaders call.
        final String reqId = UUID.randomUUID().toString().replace("-", "");
        final String reqToken = this.token;

        // The signature covers reqId followed directly by the token, so the server can check both
        // headers against x-req-sign.
        final String reqSign = SignUtil.sign(reqId + reqToken);

        headerParams.put("x-req-id", reqId);
        headerParams.put("x-req-token", reqToken);
        headerParams.put("x-req-sign", reqSign);
        return headerParams;

    }

    public byte[] buildBody() {

        String json;

        // Body is a one-key JSON object such as {"reward_check_uniq": "<id>"}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("reward_check_uniq", rewardCheckUniq);
        json = JsonUtil.toJson(params);

        byte[] body;
        try {
            // The encoding matches the charset declared in getBodyContentType; if encoding throws,
            // a null body is returned.
            body = json.getBytes("utf-8");
        } catch (Exception e) {
            body = null;
        }
        return body;
    }

    @Override
    public byte[] getBody() {
        return buildBody();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() {
        return buildHeaders();
    }

    @Override
    public Response<BaseResponse<RewardStatus>> parseNetworkResponse(NetworkResponse response) {
        try {
            if (response.data == null) {
                return Response.error(new ParseError(response));
            }
            String parsed = HttpHeaderParser.parseCharset(response.headers);
            String jsonString = new String(response.data, parsed);
            BaseResponse<RewardStatus> result = (BaseResponse<RewardStatus>) JsonUtil.fromJson(jsonString,
                    new JsonUtil.ParameterizedTypeImpl(BaseResponse.class, new Type[]{RewardStatus.class}));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Throwable th) {
            return Response.error(new ParseError(th));
        }
    }
}
