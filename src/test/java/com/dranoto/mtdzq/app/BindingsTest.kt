/*
 * Uses reflection to find every generated view binding class in the build output. Each class is
 * inflated with an AppTheme inflater, and its root is bound back with bind.
 */
package com.dranoto.mtdzq.app

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
    )

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        // The path is relative to the working directory. If the folder is missing, list() returns
        // null and the !! fails the test.
        val names = File("target/classes/com/dranoto/mtdzq/app/databinding").list()!!
            .filter { it.endsWith("Binding.class") }
        // Fixes the count, so adding or removing a layout's binding makes this test fail until the
        // number is updated.
        assertEquals(31, names.size)
        names.forEach { name ->
            val type = Class.forName("com.dranoto.mtdzq.app.databinding." + name.removeSuffix(".class"))
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            val root = type.getMethod("getRoot").invoke(binding) as View
            // View binding's bind throws when a required id is missing from the root, so this
            // catches layouts and bindings that have drifted apart.
            assertNotNull(name, type.getMethod("bind", View::class.java).invoke(null, root))
        }
    }
}
