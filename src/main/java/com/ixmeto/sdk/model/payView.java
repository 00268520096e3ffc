package com.ixmeto.sdk.model;

import java.util.ArrayList;

/**
 * 收银台：the order's pay view, with the payments it offers, their marketing, the pay token
 * and the gateway's RSA public key.
 */
public class payView {

    public Request request = new Request();
    public Response response;

    public class Request {
        private String merchant_no;
        private String order_no;
        private String amount;
        private String app_schema_url;

        public Request set(String merchant_no, String order_no, String amount, String app_schema_url) {
            this.merchant_no = merchant_no;
            this.order_no = order_no;
            this.amount = amount;
            this.app_schema_url = app_schema_url;
            return this;
        }

        public payView shot() {
            return payView.this;
        }
    }

    public static class Response {
        public ArrayList<String> payment;
        public ArrayList<String> paymentMarketing;
        public ArrayList<String> paymentMarketingAmount;
        public String pay_token;
        public String public_key;
    }
}
