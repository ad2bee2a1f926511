package com.ralrazo.http.entity.weather

/**
 * 天气相关信息bean
 */
data class LocationCity(
    var cityId: String?
)
