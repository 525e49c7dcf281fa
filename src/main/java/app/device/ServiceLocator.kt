package app.device

/**
 * Hands out one instance of each service class, made on first use.
 */
object ServiceLocator {
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>): T =
        type.cast(services.getOrPut(type) { type.getDeclaredConstructor().newInstance() })
}
