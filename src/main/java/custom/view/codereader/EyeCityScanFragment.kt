package custom.view.codereader

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentEyeCityScanBinding

import custom.util.Blog

import java.io.IOException

/**
 * Barcode scan screen. The first non-empty code it detects is returned as fragment result
 * "scan_result" under key "code", and then the back stack is popped.
 */
class EyeCityScanFragment : Fragment() {

    private var _binding: FragmentEyeCityScanBinding? = null
    /**
     * Throws if used before onCreateView has set _binding.
     */
    private val binding: FragmentEyeCityScanBinding get() = _binding!!

    // Handler for Gms Vision(Barcode Api)
    private var mCameraSource: CameraSource? = null
    /**
     * Looked up in the activity's view hierarchy, not in this fragment's view, so both stay null
     * if the activity layout lacks these ids.
     */
    private var mGraphicOverlay: GraphicOverlay<BarcodeGraphic>? = null
    private var mPreview: CameraSourcePreview? = null

    // 複数回反応させないためのチェックフラグ
    private var mIsRunning = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentEyeCityScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 戻るボタン処理
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // Gmsバーコード反応検出処理
        mGraphicOverlay =
            view.findViewById<GraphicOverlay<BarcodeGraphic>>(R.id.graphicOverlay)
                ?.also { graphicOverlay ->
                    val barcodeDetector = BarcodeDetector.Builder(requireActivity().applicationContext)
                        .setBarcodeFormats(128)
                        .build()
                    val barcodeFactory = BarcodeTrackerFactory(graphicOverlay, object : BarcodeGraphicTracker.OnBarcodeDetectListener{
                        override fun onDetectBarcode(code: String) {
                            // 複数回検出しないように
                            if (!mIsRunning) return
                            // Cleared before onComplete, so callbacks that arrive later return
                            // early. An empty code leaves it set, so scanning goes on.
                            if (!TextUtils.isEmpty(code)) {
                                mIsRunning = false
                                onComplete(code)
                            }
                        }
                    })

                    // MultiProcessor creates one tracker per barcode it sees, so several trackers
                    // can call the listener. The mIsRunning flag keeps this to one result.
                    barcodeDetector.setProcessor(MultiProcessor.Builder(barcodeFactory).build())

                    if (!barcodeDetector.isOperational) {
                        // Note: The first time that an app using the barcode or face API is installed on a
                        // device, GMS will download a native libraries to the device in order to do detection.
                        // Usually this completes before the app is run for the first time.  But if that
                        // download has not yet completed, then the above call will not detect any barcodes
                        // and/or faces.
                        //
                        // isOperational() can be used to check if the required native libraries are currently
                        // available.  The detectors will automatically become operational once the library
                        // downloads complete on device.
                        // キャッシュ領域の空きが10%以下なら容量不足とみなす
                        val hasLowStorage = requireActivity().cacheDir.usableSpace * 100 /
                                requireActivity().cacheDir.totalSpace <= 10L

                        // Integer division: 5 GiB usable of 64 GiB total gives 500 / 64 = 7, which
                        // is at most 10, so the toast is shown.
                        if (hasLowStorage) {
                            Toast.makeText(requireContext(), "Low Storage", Toast.LENGTH_LONG).show()
                        }
                    }
                    // カメラソースの設定
                    mCameraSource = CameraSource
                        .Builder(requireActivity().applicationContext, barcodeDetector)
                        .setFacing(CameraSource.CAMERA_FACING_BACK)
                        .setRequestedFps(15.0f)
                        .setAutoFocusEnabled(true)
                        .build()
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGraphicOverlay?.let{graphicOverlay ->
            val barcodeDetector = BarcodeDetector.Builder(requireActivity().applicationContext)
                .setBarcodeFormats(128)
                .build()
            val barcodeFactory = BarcodeTrackerFactory(graphicOverlay, object : BarcodeGraphicTracker.OnBarcodeDetectListener{
                override fun onDetectBarcode(code: String) {
                    // 複数回検出しないように
                    if (!mIsRunning) return
                    mIsRunning = false
                    if (!TextUtils.isEmpty(code)) {
                        onComplete(code)
                    }
                }
            })
            barcodeDetector.setProcessor(MultiProcessor.Builder(barcodeFactory).build())
            if (!barcodeDetector.isOperational) {
                // Note: The first time that an app using the barcode or face API is installed on a
                // device, GMS will download a native libraries to the device in order to do detection.
                // Usually this completes before the app is run for the first time.  But if that
                // download has not yet completed, then the above call will not detect any barcodes
                // and/or faces.
                //
                // isOperational() can be used to check if the required native libraries are currently
                // available.  The detectors will automatically become operational once the library
                // downloads complete on device.
                // キャッシュ領域の空きが10%以下なら容量不足とみなす
                val hasLowStorage = requireActivity().cacheDir.usableSpace * 100 /
                        requireActivity().cacheDir.totalSpace <= 10L

                if (hasLowStorage) {
                    Toast.makeText(requireContext(), "Low Storage", Toast.LENGTH_LONG).show()
                }
            }
            // カメラソースの設定
            mCameraSource = CameraSource
                .Builder(requireActivity().applicationContext, barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(true)
                .build()
        }
    }

    // カメラ許可を得る
    private fun checkCameraPermission() {
        // The camera starts only after the grant. On denial nothing starts and mPreview stays
        // null.
        TedPermission.create()
            .setPermissionListener(object : PermissionListener {

                override fun onPermissionGranted() {
                    Blog.d("")
                    // The preview is looked up only after the grant, so onStop and onDestroy skip
                    // it when permission was refused.
                    mPreview = requireActivity().findViewById(R.id.preview)
                    startCameraSource()
                }

                override fun onPermissionDenied(deniedPermissions: MutableList<String>) {
                    Blog.d("onPermissionDenied")
                }
            })
            .setPermissions(Manifest.permission.CAMERA)
            .check()
    }

    // 結果を返す
    private fun onComplete(code: String) {
        // The request key and the "code" key must match the listener registered for "scan_result"
        // in EyeCityCardConfirmFragment.
        setFragmentResult("scan_result", bundleOf("code" to code))
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun onStart() {
        super.onStart()
        // Re-armed on every start, so returning to this screen accepts a new scan.
        mIsRunning = true
        // Runs on every start because onStop stops the preview, and this is what starts it again.
        checkCameraPermission()
    }

    override fun onStop() {
        super.onStop()
        mPreview?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPreview != null) {
            mPreview!!.release()
        } else {
            mCameraSource?.release()
        }
    }

    /**
     * Declares SecurityException for Java callers, since opening the camera needs the CAMERA
     * permission.
     */
    @Throws(SecurityException::class)
    private fun startCameraSource() {
        if (mCameraSource != null) {
            try {
                // Does nothing while mPreview is null.
                mPreview?.start(mCameraSource, mGraphicOverlay)
            } catch (e: IOException) {
                Blog.e("Unable to start camera source: $e")
                // The source is dropped after a failed start, so later calls skip the start at the
                // null check. It is only rebuilt when onViewCreated runs again.
                mCameraSource!!.release()
                mCameraSource = null
            }

        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): EyeCityScanFragment {
            return EyeCityScanFragment()
        }
    }
}
