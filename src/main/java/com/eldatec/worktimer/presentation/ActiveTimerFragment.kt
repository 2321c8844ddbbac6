package com.eldatec.worktimer.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.eldatec.worktimer.R
import com.eldatec.worktimer.TimerService
import com.eldatec.worktimer.databinding.ActiveTimerFragmentBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Shows a running timer and forwards button presses as intents to TimerService; it returns to the
 * welcome screen whenever the shared service state turns false.
 */
class ActiveTimerFragment : Fragment() {

    private lateinit var binding: ActiveTimerFragmentBinding
    /**
     * Shared with SetupFragment through the activity, so both screens observe the same running
     * flag.
     */
    private val serviceVM: ActiveTimerViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)

        // For some reason the service was already killed. Go back to welcome screen; else watch
        // for it, since observing the false already seen would navigate a second time.
        if (serviceVM.isTimerServiceRunning.value == false)
            findNavController().navigate(ActiveTimerFragmentDirections.toWelcomeFragment())
        else serviceVM.isTimerServiceRunning.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(isRunning: Boolean?) {
                if (isRunning == false) {
                    // For some reason the service was killed. Leave this screen
                    serviceVM.isTimerServiceRunning.removeObservers(viewLifecycleOwner)
                    findNavController().navigate(ActiveTimerFragmentDirections.toWelcomeFragment())
                }
            }
        })
        binding = ActiveTimerFragmentBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewmodel = serviceVM
        }

        // Each button sends exactly one action; the map keys are distinct views, so no listener is
        // set twice.
        mapOf(
            binding.moreButton to TimerService.Action.MORE,
            binding.stopButton to TimerService.Action.STOP,
            binding.nextButton to TimerService.Action.NEXT
        ).forEach { case ->
            setOnClickListener(case.key, case.value)
        }

        return binding.root
    }

    /**
     * Assigns a click listener to a [Button],
     * so that an intent will be sent to the service once pressed
     * @param button The button to the listener
     * @param action The intent to start in the service for this button
     */
    private fun setOnClickListener(button: Button, action: TimerService.Action) {
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                triggerTimerAction(action)
            }
        })
    }

    //
//  Menu stuff
//
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow stops the timer instead of navigating; leaving happens through the
            // running observer.
            android.R.id.home -> {
                triggerTimerAction(TimerService.Action.STOP)
                true
            }
            else -> false
        }
    }

    //
    // Service communication stuff
    //
    private fun triggerTimerAction(action: TimerService.Action) {
        // STOP hides the controls at once and shows a hint, because the screen only leaves once
        // the service reports it is no longer running.
        when (action) {
            TimerService.Action.STOP -> {
                binding.alarmText.text = getString(R.string.stopping_hint)
                binding.alarmText.visibility = View.VISIBLE
                binding.stateView.visibility = View.INVISIBLE
                binding.buttons.visibility = View.INVISIBLE
                binding.header.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
        val intent = TimerService.getIntent(requireActivity().applicationContext, action)
        // startForegroundService is used even for MORE, NEXT and STOP, so the intent reaches the
        // service whether or not it is still alive.
        requireActivity().startForegroundService(intent)
    }

}
