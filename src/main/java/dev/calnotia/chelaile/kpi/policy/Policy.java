/*
 * Collects raw query strings and turns them into request parameters. addQuery stores strings such
 * as "a=1&b=2", and getRequestParams parses each stored string and merges the pairs into the
 * params map before wrapping that map in an OptionalParam. applyTo copies the result into a
 * caller's OptionalParam and does nothing for a null Policy. Parceling writes both the map and the
 * query list, so a rebuilt Policy parses the same queries again.
 */
package dev.calnotia.chelaile.kpi.policy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Policy implements Parcelable, ParamsProvider {

    /**
     * Accumulates across calls: getRequestParams merges into this map and never clears it, so
     * pairs from earlier calls remain and a later query overwrites an earlier key.
     */
    private HashMap<String, String> params = new HashMap<>();
    private List<String> queries = new ArrayList<>();

    public Policy() {
    }

    /**
     * Null or empty queries are dropped; returns this so calls can be chained.
     */
    public Policy addQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return this;
        }
        queries.add(query);
        return this;
    }

    public static void applyTo(OptionalParam param, Policy policy) {
        if (policy != null) {
            param.addAll(policy.getRequestParams());
        }
    }

    /**
     * Only pieces with exactly two parts after splitting on "=" are kept; e.g. "a=1&b&c=2=3"
     * yields {a=1}. A repeated key keeps its last value.
     */
    public static HashMap<String, String> parseQuery(String query) {

        HashMap<String, String> map = new HashMap<>();
        if(TextUtils.isEmpty(query)){
            return map;
        }

        String[] paramsArray = query.split("&");
        for (String paramStr : paramsArray) {
            String[] splitParam = paramStr.split("=");
            if (splitParam.length == 2) {
                map.put(splitParam[0], splitParam[1]);
            }
        }
        return map;
    }

    @Override
    public OptionalParam getRequestParams() {

        for (String query : queries) {
            HashMap<String, String> map = parseQuery(query);
            params.putAll(map);
        }

        return new OptionalParam(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.params);
        dest.writeStringList(this.queries);
    }

    /**
     * Must read in the same order writeToParcel wrote: the map first, then the list.
     */
    protected Policy(Parcel in) {
        this.params = (HashMap<String, String>) in.readSerializable();
        this.queries = in.createStringArrayList();
    }

    public static final Creator<Policy> CREATOR = new Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel source) {
            return new Policy(source);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };
}
