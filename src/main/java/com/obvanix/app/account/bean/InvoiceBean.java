/*
 * Invoice info: id, content type, company name and expressage fee.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class InvoiceBean implements Serializable {
    public float expressage;
    public String id;
    public int content_type;
    public String company_name;
}
