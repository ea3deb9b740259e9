/*
 * Reads the launch extras (a camera state string, accepted types, a capture flag and a theme) into
 * MlCameraWorkflowViewModel, then places MlCameraWorkflowFragment in the host container. The
 * ViewModel is scoped to this activity, so a fragment requesting it from the activity gets the
 * same instance; the setters therefore run before the fragment transaction. Any exception during
 * this setup ends the activity with result code 1002 and an error bundle.
 */
package com.torvenor.kyc_ml

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.torvenor.kyc_ml.workflow.model.TorvenorCameraStateObject
import com.torvenor.kyc_ml.workflow.ui.MlCameraWorkflowFragment
import com.torvenor.kyc_ml.workflow.viewmodel.MlCameraWorkflowViewModel
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.model.TorvenorTheme

class MlCameraActivity : AppCompatActivity()
{
    private lateinit var mlCameraWorkFlowViewModel: MlCameraWorkflowViewModel

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable edge-to-edge display
        enableEdgeToEdge()
        setContentView(R.layout.activity_ml_camera)
        // Apply insets for dynamic spacing
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the root by the system bar insets keeps content clear of the bars that
            // edge-to-edge drawing would overlap, and returning the insets unconsumed lets child
            // views still receive them.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        mlCameraWorkFlowViewModel = ViewModelProvider(this)[MlCameraWorkflowViewModel::class.java]

        try {
            val cameraStateObjectString = intent?.extras?.getString("cameraObject")
            val acceptTypes = intent?.extras?.getStringArray("acceptType")
            // getBoolean returns false for an absent key, and the elvis applies only when there
            // are no extras at all, so true is the default only in that case.
            val captureEnabled = intent?.extras?.getBoolean("captureEnabled") ?: true
            // The typed getSerializableExtra exists from API 33; older versions use the deprecated
            // form with a safe cast, so a value of another type becomes null instead of throwing.
            val theme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //for >= 13
                intent.getSerializableExtra(
                    "configTheme",
                    TorvenorTheme::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                //for versions upto 12
                intent.getSerializableExtra(
                    "configTheme"
                ) as? TorvenorTheme
            }
            mlCameraWorkFlowViewModel.setTheme(theme)
            // A missing cameraObject extra passes null instead of building a state object.
            mlCameraWorkFlowViewModel.setCameraStateObject(cameraStateObjectString?.let { TorvenorCameraStateObject(it) })
            mlCameraWorkFlowViewModel.setAcceptType(acceptTypes)
            mlCameraWorkFlowViewModel.setCaptureEnabled(captureEnabled)

            supportFragmentManager.beginTransaction().replace(R.id.ml_nav_host_fragment, MlCameraWorkflowFragment()).commit()
        } catch (e: Exception) {
            e.printStackTrace()
            // The caller gets a 1002 error result instead of a blank screen.
            setResult(1002, Intent().putExtra("module", ModuleType.KYC_ML.toString())
                .putExtra("bundle", bundleOf("message" to e.message, "response_code" to 1002, "error_code" to 1002)))
            // finish() follows setResult so the error code is delivered to the caller.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
