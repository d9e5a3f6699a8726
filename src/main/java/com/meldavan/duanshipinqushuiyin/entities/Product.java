/*
 * Holds the membership products the server lists; each inner Result gives one product's id, name
 * and discount price, and the getters expose the id and price.
 */
package com.meldavan.duanshipinqushuiyin.entities;

import java.util.List;

/**
 * Lists the membership products on sale.
 */
public class Product extends BaseBean {

    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public class Result {
        public String productId;
        public String name;
        public float discountPrice;

        public String getProductId() {
            return productId;
        }

        public float getDiscountPrice() {
            return discountPrice;
        }
    }
}
