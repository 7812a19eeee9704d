package request

typealias ImageFailure = coil.request.ErrorResult
