/*
 * Builds a fragment of the reified type through FragmentFactory class loading and its no-argument
 * constructor, then attaches an empty Bundle, a given Bundle or one filled from string pairs.
 */
package com.data.pjw.ext

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * 传参创建fragment
 */
inline fun <reified T : Fragment> Context.newInstanceFragment(): T {
    val args = Bundle()
    val fragmentClassName = T::class.java.name
    val fragment =
        FragmentFactory.loadFragmentClass(classLoader, fragmentClassName).getConstructor()
            .newInstance()
    // The Bundle gets the fragment's class loader so its arguments unpack with the classes that
    // loaded the fragment.
    args.classLoader = fragment.javaClass.classLoader
    fragment.arguments = args
    return fragment as T
}

inline fun <reified T : Fragment> Context.newInstanceFragment(args: Bundle?): T {
    val fragmentClassName = T::class.java.name
    val fragment =
        FragmentFactory.loadFragmentClass(classLoader, fragmentClassName).getConstructor()
            .newInstance()
    // A null Bundle leaves the fragment with no arguments, unlike the other two overloads.
    args?.let {
        args.classLoader = fragment.javaClass.classLoader
        fragment.arguments = args
    }
    return fragment as T
}

inline fun <reified T : Fragment> Context.newInstanceFragment(vararg pairs: Pair<String, String>): T {
    val args = Bundle()
    // A repeated key overwrites the value from an earlier pair.
    for (pair in pairs) {
        args.putString(pair.first, pair.second)
    }
    val fragmentClassName = T::class.java.name
    val fragment =
        FragmentFactory.loadFragmentClass(classLoader, fragmentClassName).getConstructor()
            .newInstance()
    args.classLoader = fragment.javaClass.classLoader
    fragment.arguments = args
    return fragment as T
}
