package com.lorrenia.mgps.dto;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.util.Map;
import java.util.TreeMap;

/**
 * The form fields of an account call, in name order; getParams gives them as the form the
 * RpcAccountClient posts, with the sign that SignUtil computed from the others.
 */
public abstract class AccountRequestParams {

    protected final Map<String, String> fields = new TreeMap<String, String>();

    protected void put(String name, Object value) {
        fields.put(name, value == null ? "" : String.valueOf(value));
    }

    /** The fields the sign covers: all but the sign itself. */
    public Map<String, String> getSignedFields() {
        Map<String, String> signed = new TreeMap<String, String>(fields);
        signed.remove("sign");
        return signed;
    }

    public void setSign(String sign) {
        put("sign", sign);
    }

    public MultiValueMap<String, String> getParams() {
        MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            params.add(e.getKey(), e.getValue());
        }
        return params;
    }
}
