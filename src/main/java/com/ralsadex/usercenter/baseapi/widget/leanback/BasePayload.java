package com.ralsadex.usercenter.baseapi.widget.leanback;

/**
 * Base of the payloads of a partial bind, which a presenter tells apart by type
 * ({@link LeanbackPresenter#isFirstPayloadInstanceOf}).
 *
 * @param <T> type of the value the payload carries
 */
public class BasePayload<T> {
}
