package com.lanvinix.sys.function.profit.bean;

/**
 * One profit-sharing template: templateName is shown, templateKey selects it in later requests.
 * Both getters return "" for a missing value.
 */
public class ProfitTemplateResponse {
    private String templateKey;
    private String templateName;

    public String getTemplateKey() {
        return templateKey == null ? "" : templateKey;
    }

    public String getTemplateName() {
        return templateName == null ? "" : templateName;
    }
}
