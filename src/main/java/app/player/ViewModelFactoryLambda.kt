/*
 * Supplies a new IndexedFactory on each call, IndexedFactory(2) for kind 0 and IndexedFactory(3)
 * otherwise, while the companion holds shared kind 0 and kind 1 instances.
 */
package app.player

import app.factory.IndexedFactory

class ViewModelFactoryLambda(arity: Int, val kind: Int) : kotlin.jvm.internal.Lambda<Any>(arity), () -> Any {

    companion object {
            @JvmField
            val storeFactory = ViewModelFactoryLambda(0, 0)

            @JvmField
            val creationFactory = ViewModelFactoryLambda(0, 1)

    }


    override fun invoke(): Any  = when (kind) {

    0 -> IndexedFactory(2)
    else -> IndexedFactory(3)
        }
    }
