/*
 * Abstract contract for a weather source: callers read a nullable forecast and its temperature
 * unit, ask for a refresh, and call release when done, with an optional state handler attached.
 */
package ly.img.android.pesdk.backend.smart

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Implement this provider to provide weather data to the [ly.img.android.pesdk.backend.sticker_smart.SmartWeatherSticker]
 */
 abstract class WeatherProvider {

    /**
     * Unit in which this provider's temperatures are reported, as returned by getUnit.
     */
    enum class TemperatureUnit {
        Fahrenheit,
        Celsius,
        Kelvin,
    }


    abstract class Forecast

    abstract fun release()

    private var stateManager: StateHandler? = null

    fun setStateManager(stateManager: StateHandler?) {
        this.stateManager = stateManager
    }

    abstract fun getForecast(): Forecast?
    abstract fun refresh()
    abstract fun getUnit(): TemperatureUnit

    companion object
}
