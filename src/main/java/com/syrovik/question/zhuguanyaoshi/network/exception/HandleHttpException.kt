package com.syrovik.question.zhuguanyaoshi.network.exception

class HandleHttpException {

    /** Carries the error of a failed request. */
    class ResponseException(cause: Throwable) : Exception(cause.message, cause)
}
