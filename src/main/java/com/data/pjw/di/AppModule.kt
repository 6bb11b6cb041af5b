/*
 * Koin module that builds one OkHttpClient, one Retrofit on top of it and the ApiService from that
 * Retrofit. Each is a single, created the first time it is asked for.
 */
package com.data.pjw.di

import com.data.pjw.BuildConfig
import com.data.pjw.data.ApiService
import com.data.pjw.data.SpSetting
import okhttp3.FormBody
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * OkHttp, Retrofit and the [ApiService] every view model is given.
 */
val networkModule = module {
    single {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                val body = request.body
                // Every form post carries the user and the app version, as uploadImage adds them
                // to its multipart body by hand.
                if (request.method == "POST" && body is FormBody) {
                    // Rebuilds the form. The original pairs are copied already encoded, so they
                    // are not encoded a second time, and then uid and version are appended; e.g. a
                    // body a=1 goes out as a=1&uid=…&version=…. SpSetting.uid is read on every
                    // request.
                    val form = FormBody.Builder()
                    for (i in 0 until body.size) {
                        form.addEncoded(body.encodedName(i), body.encodedValue(i))
                    }
                    form.add("uid", SpSetting.uid)
                    form.add("version", BuildConfig.VERSION_NAME)
                    chain.proceed(request.newBuilder().post(form.build()).build())
                } else {
                    // GET requests and non-form bodies, such as multipart uploads, pass through
                    // unchanged.
                    chain.proceed(request)
                }
            }
            .build()
    }
    // get() resolves the OkHttpClient above, so every ApiService call goes through its
    // interceptor.
    single {
        // The server's address is read once, when Retrofit is first built.
        Retrofit.Builder()
            .baseUrl(System.getProperty("pjw.server.url", "http://127.0.0.1:8080/"))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    single { get<Retrofit>().create(ApiService::class.java) }
}

/**
 * What InitKoInTask loads.
 */
val appModule = listOf(viewModelModule, networkModule)
