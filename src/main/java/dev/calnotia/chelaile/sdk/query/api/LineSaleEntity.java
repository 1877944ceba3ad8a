package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** The sale card of a line: its operations, shown one at a time. */
public class LineSaleEntity {
    private List<OperateInfo> operateInfos;

    public List<OperateInfo> getOperateInfos() {
        return operateInfos;
    }
}
