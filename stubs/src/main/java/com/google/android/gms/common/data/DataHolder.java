// Stand-in for Google Play services: a data holder (DataHolder): a status code and the rows of a result.
package com.google.android.gms.common.data;

import java.util.List;

public final class DataHolder {
    private final int statusCode;
    private final List<?> rows;

    public DataHolder(int statusCode, List<?> rows) {
        this.statusCode = statusCode;
        this.rows = rows;
    }

    /** The status code of the result, 0 on success. */
    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        return rows.size();
    }

    public Object get(int index) {
        return rows.get(index);
    }
}
