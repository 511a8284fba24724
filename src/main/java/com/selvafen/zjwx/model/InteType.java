package com.selvafen.zjwx.model;

import java.io.Serializable;

/**
 * Serializable code-and-name pair for a usage mode, both strings, with plain accessors so it can
 * travel inside a Bundle.
 */
public class InteType implements Serializable {
    private String usageModeCode;
    private String usageModeName;

    public String getUsageModeCode() {
        return usageModeCode;
    }

    public void setUsageModeCode(String usageModeCode) {
        this.usageModeCode = usageModeCode;
    }

    public String getUsageModeName() {
        return usageModeName;
    }

    public void setUsageModeName(String usageModeName) {
        this.usageModeName = usageModeName;
    }
}
