/*
 * Passes ten values of a chosen card; all are text except cardBalance, a Double object that may be
 * null, so unboxing it unchecked throws.
 */
package com.selmemex.mobile.callback;

/**
 * 使用卡回调
 *
 */
public interface UseCardCallBack {

    public void selectPayShop(String cardId, String cardName, String cardType,
                              String cardNumber,
                              Double cardBalance,
                              String cardStart,
                              String cardEnd,
                              String cardStatus,
                              String cardRemark,
                              String cardOwner);

}
