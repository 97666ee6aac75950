/*
 * Shows the user's promotions, lets them claim a bonus by typing a code, and opens the current
 * market's saving pack URL. init wires the input and buttons, then starts the first load. Each
 * load fetches bonuses for the current market, stores them in promos, rebuilds the RecyclerView
 * adapter from that list and recomputes the total. A successful claim clears the input and runs
 * the same load again.
 */
package es.milevik.carsharing.profile.promos

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory
import es.milevik.carsharing.common.firebase.withCurrentMarketConfig
import es.milevik.carsharing.common.helpers.launchUrl
import es.milevik.carsharing.common.managers.MarketManager
import es.milevik.carsharing.common.ui.base.ViewBindingBaseFragment
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.databinding.MyPromosFragmentBinding
import es.milevik.carsharing.usecases.profile.ClaimBonusUseCase
import es.milevik.carsharing.usecases.profile.GetBonusListUseCase
import es.milevik.carsharing.usecases.profile.PromoViewModel
import kotlinx.coroutines.launch

class MyPromosFragment : ViewBindingBaseFragment<MyPromosFragmentBinding>() {
    companion object {
        fun newInstance() = MyPromosFragment()
        private const val TAG = "MyPromosFragment"
    }

    /**
     * Reassigned with a fresh list on a successful load, so the adapter is rebuilt by
     * initRecyclerView rather than notified of changes.
     */
    private var promos: MutableList<PromoViewModel> = mutableListOf()

    override val bindingInflater: (LayoutInflater) -> ViewBinding = MyPromosFragmentBinding::inflate

    override fun init() {
        delegateLoading = true
        initButtons()
        loadMyBonus()
    }

    private fun initButtons() {
        binding.etInsertDealCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
               // The apply button is enabled only for codes of three or more characters; "AB"
               // leaves it disabled, "ABC" enables it.
               binding.btnApplyDeal.isEnabled = s.toString().length > 2
            }
        })
        binding.btnPromosButton.setOnClickListener {
            lifecycleScope.launch {
                // The URL comes from the current market config, so each market can open a
                // different saving pack page.
                withCurrentMarketConfig { marketConfig ->
                    launchUrl(
                        requireContext(),
                        marketConfig.savingPackUrl,
                    )
                }
            }
        }
        binding.btnApplyDeal.setOnClickListener {
            claimBonus(binding.etInsertDealCode.text.toString())
        }
    }

    /**
     * The string passed in is the code typed into etInsertDealCode.
     */
    private fun claimBonus(amount: String) = lifecycleScope.launch {
        setLoading(true)
        val cbuc = ClaimBonusUseCase()
        val result = cbuc.claimBonus(amount)
        if (result is Result.Success) {
            hideKeyboard()
            binding.etInsertDealCode.text.clear()
            // Reloads so the list and total include the newly claimed bonus.
            loadMyBonus()
        } else if (result is Result.Error) {
            // Result types other than Success and Error show no message and only clear the loading
            // state.
            showErrorPopup(result.errorMessageResId)
        }

        setLoading(false)
    }

    private fun loadMyBonus() = lifecycleScope.launch {
        setLoading(true)
        // Cleared before fetching, so a failed load leaves the list empty.
        promos.clear()
        val gbluc = GetBonusListUseCase()
        val result = gbluc.getBonus(LocationId(MarketManager.getCurrentMarketOrDefault().id))
        if (result is Result.Success) {
            promos = result.data.toMutableList()
        } else if (result is Result.Error) {
            showErrorPopup(result.errorMessageResId)
        }
        // Runs whatever the result, so after an error the list is empty and the total shows 0.0.
        initRecyclerView()
        calculateTotalAmount()
        setLoading(false)
    }

    private fun initRecyclerView() {
        binding.rvAmountDeals.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = MyBonusAdapter(promos)
        }
    }

    private fun calculateTotalAmount() {
        var total = 0.0
        // Only accumulated entries count; values 5.0 (accumulated) and 3.0 (not accumulated) give
        // a total of 5.0.
        promos.filter { it.isAccumulated }.forEach { model ->
            total += model.value
        }
        binding.tvAmountTotalValue.text = getString(R.string.amount_total_value, total)
    }

    private fun showErrorPopup(message: Int) {
        // Hides the loading state before the dialog appears; the calling coroutine then sets it to
        // false again, which repeats the same state.
        setLoading(false)
        DialogFactory.showAlertDialog(
            context = requireActivity(),
            message = getString(message),
            positiveButtonText = getString(R.string.payment_data_credit_profile_dialog_accept)
        )
    }
}
