package com.evdavan.pay;

import com.melmemex.sdk_oversea.pay.core.OrderInfo;

/**
 * The order that PayManager.startPay takes; its fields are those of OrderInfo.
 */
public class Order extends OrderInfo
{
}
