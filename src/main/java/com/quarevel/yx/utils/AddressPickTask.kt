/*
 * Runs in three steps. onPreExecute shows a wait dialog, doInBackground stores the wanted names
 * and parses the bundled JSON, and onPostExecute either reports failure or builds the picker. The
 * pickers are chained: the province value selects the city list, and both values select the county
 * list. The confirm button reads the three current values back through the same lookups.
 */
package com.quarevel.yx.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import org.json.JSONArray
import java.util.ArrayList

/**
 * Loads the province/city/county list from assets/city.json in the background, then shows a
 * three-column picker. execute(province, city, county) preselects that region (names match
 * loosely: "北京" finds "北京市"). The choice goes to [Callback.onAddressPicked]; with the county
 * column hidden the county is null.
 */
@Suppress("DEPRECATION")
class AddressPickTask(private val activity: Activity) : AsyncTask<String, Void, ArrayList<Province>>() {

    companion object {
        private const val DATA_FILE = "city.json"
    }

    /**
     * Held so onPostExecute can dismiss it.
     */
    private var dialog: ProgressDialog? = null
    private var callback: Callback? = null
    private var hideProvince = false
    private var hideCounty = false
    /**
     * Written on the background thread and read afterwards in showPicker on the main thread.
     */
    private var selectedProvince = ""
    private var selectedCity = ""
    private var selectedCounty = ""

    fun setHideProvince(hideProvince: Boolean) {
        this.hideProvince = hideProvince
    }

    fun setHideCounty(hideCounty: Boolean) {
        this.hideCounty = hideCounty
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onPreExecute() {
        dialog = DialogUtil.getWaitDialog(activity, "正在初始化数据...")
        dialog?.show()
    }

    override fun doInBackground(vararg params: String?): ArrayList<Province> {
        // Missing arguments become empty names, which preselect index 0.
        selectedProvince = params.getOrNull(0) ?: ""
        selectedCity = params.getOrNull(1) ?: ""
        selectedCounty = params.getOrNull(2) ?: ""
        return try {
            val json = activity.assets.open(DATA_FILE).bufferedReader(Charsets.UTF_8).use { it.readText() }
            parse(json)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    override fun onPostExecute(result: ArrayList<Province>?) {
        dialog?.dismiss()
        dialog = null
        // A finishing activity gets neither the picker nor the failure callback.
        if (activity.isFinishing) return
        if (result == null || result.isEmpty()) {
            callback?.onAddressInitFailed()
        } else {
            showPicker(result)
        }
    }

    /**
     * Expects an array of provinces, each with areaId, areaName and a cities array, and each city
     * with a counties array. Absent arrays become empty, and absent strings become empty text.
     */
    private fun parse(json: String): ArrayList<Province> {
        val provinces = ArrayList<Province>()
        val provinceArray = JSONArray(json)
        for (i in 0 until provinceArray.length()) {
            val p = provinceArray.getJSONObject(i)
            val cities = ArrayList<City>()
            val cityArray = p.optJSONArray("cities") ?: JSONArray()
            for (j in 0 until cityArray.length()) {
                val c = cityArray.getJSONObject(j)
                val counties = ArrayList<County>()
                val countyArray = c.optJSONArray("counties") ?: JSONArray()
                for (k in 0 until countyArray.length()) {
                    val x = countyArray.getJSONObject(k)
                    val county = County()
                    county.areaId = x.optString("areaId")
                    county.areaName = x.optString("areaName")
                    counties.add(county)
                }
                val city = City()
                city.areaId = c.optString("areaId")
                city.areaName = c.optString("areaName")
                city.counties = counties
                cities.add(city)
            }
            val province = Province()
            province.areaId = p.optString("areaId")
            province.areaName = p.optString("areaName")
            province.cities = cities
            provinces.add(province)
        }
        return provinces
    }

    private fun showPicker(provinces: List<Province>) {
        val provincePicker = newPicker()
        val cityPicker = newPicker()
        val countyPicker = newPicker()

        // Out-of-range indexes give empty lists instead of throwing.
        fun citiesOf(p: Int): List<City> = provinces.getOrNull(p)?.cities ?: emptyList()
        fun countiesOf(p: Int, c: Int): List<County> = citiesOf(p).getOrNull(c)?.counties ?: emptyList()

        // Each level is looked up inside the one chosen above it, so a city name is only searched
        // among that province's cities.
        val p = indexOf(provinces.map { it.areaName }, selectedProvince)
        val c = indexOf(citiesOf(p).map { it.areaName }, selectedCity)
        val x = indexOf(countiesOf(p, c).map { it.areaName }, selectedCounty)
        setValues(provincePicker, provinces.map { it.areaName }, p)
        setValues(cityPicker, citiesOf(p).map { it.areaName }, c)
        setValues(countyPicker, countiesOf(p, c).map { it.areaName }, x)

        // A new province resets the city and county columns to their first entries.
        provincePicker.setOnValueChangedListener { _, _, newProvince ->
            setValues(cityPicker, citiesOf(newProvince).map { it.areaName }, 0)
            setValues(countyPicker, countiesOf(newProvince, 0).map { it.areaName }, 0)
        }
        // A new city keeps the province and resets only the counties.
        cityPicker.setOnValueChangedListener { _, _, newCity ->
            setValues(countyPicker, countiesOf(provincePicker.value, newCity).map { it.areaName }, 0)
        }

        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.HORIZONTAL
        // Weight 1 with zero width splits the row equally among the shown columns; each column
        // gets its own copy of the params.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // A hidden province column is still read on confirm, so the preselected province stays in
        // effect.
        if (!hideProvince) layout.addView(provincePicker, lp)
        layout.addView(cityPicker, LinearLayout.LayoutParams(lp))
        if (!hideCounty) layout.addView(countyPicker, LinearLayout.LayoutParams(lp))

        AlertDialog.Builder(activity)
            .setTitle("选择地区")
            .setView(layout)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val province = provinces.getOrNull(provincePicker.value) ?: return@setPositiveButton
                val city = citiesOf(provincePicker.value).getOrNull(cityPicker.value)
                    ?: return@setPositiveButton
                // An empty county list yields a null county even when the column is shown.
                val county = if (hideCounty) null
                else countiesOf(provincePicker.value, cityPicker.value).getOrNull(countyPicker.value)
                callback?.onAddressPicked(province, city, county)
            }
            .show()
    }

    private fun newPicker(): NumberPicker {
        val picker = NumberPicker(activity)
        // Blocks focus on the picker's inner text field, so values cannot be typed.
        picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        picker.wrapSelectorWheel = false
        return picker
    }

    private fun setValues(picker: NumberPicker, names: List<String>, selected: Int) {
        // displayedValues must be cleared before the range shrinks below its length.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = Math.max(names.size - 1, 0)
        // An empty list shows one blank entry, since the range 0..0 needs one value.
        picker.displayedValues = if (names.isEmpty()) arrayOf("") else names.toTypedArray()
        // An out-of-range selection falls back to the first entry.
        picker.value = if (selected in names.indices) selected else 0
        picker.wrapSelectorWheel = false
    }

    /* Index of the name equal to wanted or starting with it (or it with the name); 0 if none. */
    private fun indexOf(names: List<String>, wanted: String): Int {
        if (wanted.isEmpty()) return 0
        val exact = names.indexOf(wanted)
        if (exact >= 0) return exact
        // Example: for names ["A市", "B市"] and wanted "B" there is no exact match, and the loose
        // pass finds index 1. Empty names are skipped, because every string starts with an empty
        // one.
        val loose = names.indexOfFirst { it.isNotEmpty() && (it.startsWith(wanted) || wanted.startsWith(it)) }
        return if (loose >= 0) loose else 0
    }

    /**
     * onAddressInitFailed follows an empty or unreadable data file; onAddressPicked runs only on
     * the confirm button.
     */
    interface Callback {
        fun onAddressInitFailed()

        fun onAddressPicked(province: Province, city: City, county: County?)
    }
}
