package com.evdavan.pay;

/**
 * The payment in progress: the order and the result callback that startPay was given.
 * PayManager.release clears it.
 */
public final class PaySession
{

    private static final PaySession instance = new PaySession();

    private Order order;
    private PayManager.PayResultCallback payCallback;

    private PaySession()
    {
    }

    public static PaySession getInstance()
    {
        return instance;
    }

    public void start(Order order, PayManager.PayResultCallback payCallback)
    {
        this.order = order;
        this.payCallback = payCallback;
    }

    public Order getOrder()
    {
        return order;
    }

    public PayManager.PayResultCallback getPayCallback()
    {
        return payCallback;
    }

    public void clear()
    {
        order = null;
        payCallback = null;
    }
}
