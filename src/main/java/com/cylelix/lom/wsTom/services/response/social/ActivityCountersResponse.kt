package com.cylelix.lom.wsTom.services.response.social

import com.cylelix.lom.wsTom.services.response.BaseResponse

/** The reaction counters ("Like", "Comment"...) of a social activity (the comments of a communication) */
class ActivityCountersResponse(meta: Map<String, Any>?, response: List<Counters>) : BaseResponse<List<Counters>>(meta, response)
