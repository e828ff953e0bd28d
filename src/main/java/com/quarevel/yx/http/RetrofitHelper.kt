package com.quarevel.yx.http

import com.google.gson.FieldNamingStrategy
import com.google.gson.GsonBuilder
import com.quarevel.yx.App
import com.quarevel.yx.R
import com.quarevel.yx.api.ApiService
import com.squareup.moshi.Json
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField

object RetrofitHelper {

    /** The backend's base URL, on this machine: the server_url setting (a system property of that name overrides it). */
    val baseUrl: String by lazy { System.getProperty("server_url") ?: App.context.getString(R.string.server_url) }

    /**
     * Gson sets every field, the body-declared vals too; the beans' JSON names are Moshi's @Json
     * annotations on the Kotlin property or its constructor parameter.
     */
    private val jsonNames = FieldNamingStrategy { field: Field ->
        val type = field.declaringClass.kotlin
        val property = runCatching { type.memberProperties.find { it.javaField == field } }.getOrNull()
        val parameter = runCatching { type.primaryConstructor?.parameters?.find { it.name == field.name } }.getOrNull()
        property?.findAnnotation<Json>()?.name ?: parameter?.findAnnotation<Json>()?.name ?: field.name
    }

    val service: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingStrategy(jsonNames).create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
