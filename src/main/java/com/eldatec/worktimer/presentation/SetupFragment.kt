/*
 * Shows the timer setup screen, bound to its own view model, and moves on to the active timer
 * screen once the shared service flag reports running. The start button first stores the settings
 * and then starts the timer service in the foreground with the START action. Navigation does not
 * happen on the click itself but only when the observed flag turns true. The flag lives in an
 * activity-scoped view model, so all screens of the activity share it.
 */
package com.eldatec.worktimer.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.eldatec.worktimer.R
import com.eldatec.worktimer.TimerService
import com.eldatec.worktimer.databinding.SetupFragmentBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SetupFragment : Fragment() {

    /**
     * Scoped to this fragment, so the setup state lives only as long as this screen.
     */
    private val setupVM: SetupViewModel by viewModel()
    private val serviceVM: ActiveTimerViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only an explicit true skips ahead; null or false keeps the setup screen and watches for
        // the service, since observing the true already seen would navigate a second time.
        if (serviceVM.isTimerServiceRunning.value == true)
            findNavController().navigate(
                SetupFragmentDirections.toActiveFragment())
        else serviceVM.isTimerServiceRunning.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isRunning: Boolean?) {
                if (isRunning == true) {
                    // Removed before navigating, so that a later true while this view still exists
                    // cannot trigger a second navigation.
                    serviceVM.isTimerServiceRunning.removeObservers(viewLifecycleOwner)
                    findNavController().navigate(SetupFragmentDirections.toActiveFragment())
                }
            }
        })
        setHasOptionsMenu(true)
        val binding = SetupFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = setupVM
        binding.startButton.setOnClickListener { view ->
            setupVM.storeSettings()
            val intent = TimerService.getIntent(requireActivity().applicationContext, TimerService.Action.START)
            requireActivity().startForegroundService(intent)
        }


        return binding.root
    }

    /**
     * Only inflates the action bar menu; this fragment does not handle the selection of its items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.action_bar_menu, menu)
    }
}
