package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** The modules (cards) of a line detail page, in the order they are shown. */
public class LineModuleResponse {
    private List<LineModule> modules;

    public List<LineModule> getModules() {
        return modules;
    }

    public void setModules(List<LineModule> modules) {
        this.modules = modules;
    }
}
