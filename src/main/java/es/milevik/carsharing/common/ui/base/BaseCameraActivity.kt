package es.milevik.carsharing.common.ui.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import es.milevik.carsharing.R
import es.milevik.carsharing.common.dialogs.DialogFactory

abstract class BaseCameraActivity<T : ViewBinding>(
    private val handleInsets: Boolean = true,
    private val statusBarColor: Int = -1
) : ViewBindingBaseActivity<T>(handleInsets, statusBarColor) {

    private var pendingCompletion: ((grantedAccess: Boolean) -> Unit)? = null

    companion object {
        private const val REQUEST_CODE_CAMERA_AND_STORAGE = 4953
    }

    /**
     * Comprueba los permisos de cámara, si están concedidos ejecuta el completion que recibe exitoso.
     * Si no están concedidos lanza el request permisos de cámara y acceso a los archivos y en caso de
     * otorgarse exitoso también se ejecuta el mismo completion de arriba, de lo contrario se recibe un
     * "false" por parámetro.
     */
    fun checkCameraAndStoragePermission(completion: (grantedAccess: Boolean) -> Unit) {
        // Stored before any check so the permission result callback can reach it; a later call
        // replaces a pending completion.
        pendingCompletion = completion
        val hasCameraPermission = checkSelfPermission(
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        // On newer Android versions this permission is never requested below, so this check can
        // keep failing and the request is repeated each call.
        val hasWritePermission =
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (hasCameraPermission && hasWritePermission) {
            onPermissionsGranted()
            return
        }
        val missingPermissions = mutableListOf<String>()
        missingPermissions.add(Manifest.permission.CAMERA)
        // Storage permission is only requested up to Android 9 (P); above that only the camera is
        // requested.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        requestPermissions(
            missingPermissions.toTypedArray(),
            REQUEST_CODE_CAMERA_AND_STORAGE
        )
    }

    /** Permite al usuario ir al apartado de ajustes de la aplicación y manualmente
     * otorgar los persmisos de cámara */
    private fun alertOpenSettings() {
        val message = getString(R.string.GL_CAMERA_PERMISSION_MESSAGE)

        val aceptar = getString(R.string.SETTINGS)
        val cancelar = getString(R.string.CANCEL)

        DialogFactory.showAlertDialog(
            context = this,
            message = message,
            negativeButtonText = cancelar,
            positiveButtonText = aceptar,
            onPositiveButtonClick = {
                openAppSettings()
            }
        )
    }

    /** Deep link to show the app's information page in the Settings */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The package URI makes Settings open this app's own details page.
        intent.data = Uri.parse("package:$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        // Same flag as the earlier NEW_TASK line; adding it twice has no further effect.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun onPermissionsGranted() {
        this.pendingCompletion?.invoke(true)
    }

    private fun onPermissionsDenied() {
        this.pendingCompletion?.invoke(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_CAMERA_AND_STORAGE -> {
                // Any single denial counts as failure; an empty result array, as when the request
                // is interrupted, counts as denied without showing the settings dialog.
                if (grantResults.isEmpty()) {
                    onPermissionsDenied()
                } else if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                    // The settings dialog is shown before the completion gets false, so the
                    // caller's handling runs while the dialog is up.
                    alertOpenSettings()
                    onPermissionsDenied()
                } else {
                    onPermissionsGranted()
                }
            }
            else -> {
                super.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            }
        }
    }
}
