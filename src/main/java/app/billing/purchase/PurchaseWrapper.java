package app.billing.purchase;

import c.a.a.a.Purchase;

import org.json.JSONException;

/**
 * Delegates every accessor to the wrapped purchase, optionally overriding g() with a fixed value.
 */
public class PurchaseWrapper extends Purchase {
    public Purchase purchase;
    public Boolean autoRenewing;

    public PurchaseWrapper(Purchase purchase, Boolean renewing) throws JSONException {
        // The parent is built from an empty object; all data comes from the wrapped purchase.
        super("{}", "");
        this.purchase = purchase;
        this.autoRenewing = renewing;
    }

    @Override
    public String a() {
        return purchase.a();
    }

    @Override
    public String b() {
        return purchase.b();
    }

    @Override
    public int c() {
        return purchase.c();
    }

    @Override
    public String d() {
        return purchase.d();
    }

    @Override
    public String e() {
        return purchase.e();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash follow the wrapped purchase, so a wrapper equals nothing the inner
        // object would not.
        return purchase.equals(other);
    }

    @Override
    public String f() {
        return purchase.f();
    }

    @Override
    public boolean g() {
        // A null autoRenewing falls back to the wrapped purchase's g().
        return autoRenewing == null ? purchase.g() : autoRenewing;
    }

    @Override
    public int hashCode() {
        return purchase.hashCode();
    }

    @Override
    public String toString() {
        return purchase.toString();
    }
}
