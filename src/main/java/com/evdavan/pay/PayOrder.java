package com.evdavan.pay;

/**
 * The order a game creates and hands to EvdavanPlatform.payment.
 */
public class PayOrder extends Order
{
}
