/*
 * Shows a full-screen dialog that hosts a JavaScript-bridged WebView for a leaderboard page.
 * Arguments arrive as a JSON string in the fragment's bundle and are decoded in onCreate. They
 * drive a view-model request, and its Success state, collected on a main-thread coroutine scope,
 * loads the resulting URL into the WebView. The page calls back into native code through
 * registered bridge handlers for saving and sharing images, toggling the native close button,
 * opening user profiles, and reading environment and common parameters. Storage permission for
 * saving images is bridged from the fragment's permission callback to a suspending request through
 * a CompletableDeferred, and view-scoped resources are built in onViewCreated and released in
 * onDestroyView.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.taptap.sdk.components.androidx.immersive.ImmersiveUtils
import com.taptap.sdk.components.androidx.webview.TapSDKWebViewFactory
import com.taptap.sdk.components.androidx.webview.TapSDKWebViewProgress
import com.taptap.sdk.components.androidx.webview.inteceptor.DefaultInterceptor
import com.taptap.sdk.components.androidx.webview.inteceptor.RealChain
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.NativeCloseHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.OpenUserProfileDialogHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.SaveImageHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.ShareImageHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.TapSdkCommonParamsHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.handler.TapSdkEnvHandler
import com.taptap.sdk.kit.internal.extensions.gone
import com.taptap.sdk.kit.internal.extensions.setDebounceClickListener
import com.taptap.sdk.kit.internal.extensions.visible
import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.leaderboard.androidx.LeaderboardFactory
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard
import com.taptap.sdk.leaderboard.androidx.databinding.DialogFragmentLeaderboardBinding
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderboardViewModel
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment
import com.taptap.sdk.leaderboard.ui.UiState
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implements the ILeaderboardDialogFragment show and hide contract on the framework
 * DialogFragment, so it is added through Activity.fragmentManager.
 */
internal class PlatformLeaderboardDialogFragment : DialogFragment(), ILeaderboardDialogFragment {
  /**
   * Set only when the bundle holds encoded arguments, and loadData reads it, so instances are
   * expected to come from newInstance.
   */
  private lateinit var dialogArgs: LeaderboardDialogArguments
  /**
   * The fragment owns its ViewModelStore, so the view model outlives view recreation and is
   * cleared only in onDestroy.
   */
  private val viewModelStore = ViewModelStore()
  /**
   * Lazy, so the provider is built on first use in loadData, with the factory given the SDK
   * options held by LeaderboardInitializeTask.
   */
  private val viewModel by lazy {
    ViewModelProvider(viewModelStore, LeaderboardFactory(LeaderboardInitializeTask.sdkOptions))[LeaderboardViewModel::class.java]
  }
  private var progressWebViewContainer: TapSDKWebViewProgress.ProgressWebViewContainer? = null
  private var saveImageHandler: SaveImageHandler? = null
  /**
   * Pending result of a storage-permission request; non-null only while a request waits for
   * onRequestPermissionsResult.
   */
  private var permissionDeferred: CompletableDeferred<Boolean>? = null
  /**
   * Created per view and cancelled in onDestroyView, so the state collector stops with the view.
   */
  private var scope: CoroutineScope? = null

  init {
    // Referencing the object forces its initialization before loginService is resolved through
    // ServiceManager.
    ServiceManagerComponent
  }

  private val loginService by lazy {
    // The nullable cast allows a missing service, in which case no access token is passed to the
    // page.
    ServiceManager.getService(LoginService::class.java) as LoginService?
  }

  private var _binding: DialogFragmentLeaderboardBinding? = null

  /**
   * Throws outside the view lifetime; callbacks that may run later, such as the close-button
   * toggle, read _binding instead.
   */
  private val binding get() = _binding ?: error("DialogFragmentLeaderboardBinding is only valid between onCreateView and onDestroyView.")

  override fun show(activity: Activity) {
    // Routes through the companion's show, so nothing is added while a fragment with the same tag
    // is present.
    show(activity.fragmentManager, this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Applies a no-title full-screen theme; onStart then makes the window transparent and
    // match-parent.
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar_Fullscreen)

    arguments?.getString(EXTRA_ARGUMENTS)?.let {
      // Inverse of the Json.encodeToString call in newInstance.
      dialogArgs = Json.decodeFromString<LeaderboardDialogArguments>(it)
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = DialogFragmentLeaderboardBinding.inflate(inflater, container, false)

    return binding.root
  }

  @SuppressLint("SetJavaScriptEnabled")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Without an attached activity nothing is set up and no URL is ever loaded.
    val activity = activity ?: return

    val scope = MainScope()
    this.scope = scope
    // Kept in a field so onDestroyView can clean it up; its permission requester routes to this
    // fragment's suspending requestPermission.
    val saveImageHandler = SaveImageHandler("saveImage", activity).apply {
      // 配置权限请求器（用于保存图片功能）
      setPermissionRequester { permission ->
        requestPermission(permission)
      }
    }.also {
      this.saveImageHandler = it
    }
    // The WebView must exist before the collector starts so a Success state has somewhere to load,
    // and loadData comes last to trigger that state.
    val webView = configureWebviewContainer(activity, saveImageHandler)
    setupObservers(webView, scope)
    loadData()

    binding.leaderboardWebClose.setDebounceClickListener {
      hide()
    }
  }

  override fun onStart() {
    super.onStart()

    // Styled in onStart because the dialog's window exists by then.
    applyWindowStyle(dialog?.window)
  }

  override fun hide() {
    // Allowing state loss lets the close button work even after the host has saved its state.
    dismissAllowingStateLoss()
  }

  override fun onResume() {
    super.onResume()

    val activity = activity ?: return
    // For a host that is a UnityPlayerActivity or a subclass, the activity is told it has window
    // focus again on resume; finishing activities are skipped.
    if (isUnityPlayerActivityHost(activity) && !activity.isFinishing) {
      activity.onWindowFocusChanged(true)
    }
  }

  private fun configureWebviewContainer(activity: Activity, saveImageHandler: SaveImageHandler): WebView {
    // Built from the application context with a cookie set for the leaderboard origin and remote
    // debugging off; each bridge handler is registered under its JS method name.
    val jsBridgeWebView = TapSDKWebViewFactory.create(activity.applicationContext)
      .applyTapSDKBasicSettings()
      .withDefaultWebViewClient(RealChain(listOf(DefaultInterceptor())))
      .withDefaultWebChromeClient()
      .withCookies(
        "https://www.leaderboard-web.example/",
        hashMapOf(
          Pair(
            "skip_captcha",
            "1",
          ),
        ),
      )
      .withWebContentsDebuggingEnabled(false)
      // JS API 注册：
      // SaveImageHandler（保存图片功能）
      .registerJSBridgeHandler(saveImageHandler)
      .registerJSBridgeHandler(
        ShareImageHandler(
          "openImgShareWindow",
          activity,
          onShareSuccess = {
            TapTapLeaderboard.shareCallback?.onShareSuccess(it)
          },
          onShareFailed = {
            TapTapLeaderboard.shareCallback?.onShareFailed(it)
          },
        ),
      )
      .registerJSBridgeHandler(
        NativeCloseHandler(
          "showNativeClose",
          activity,
        ) {
          // The page may call this after the view is destroyed, so a null binding is ignored.
          _binding?.let { binding ->
            if (it) {
              binding.leaderboardWebClose.visible()
            } else {
              binding.leaderboardWebClose.gone()
            }
          }
        },
      )
      .registerJSBridgeHandler(
        OpenUserProfileDialogHandler(
          "openTapUserCard",
          activity,
        ) { openId ->
          TapTapLeaderboard.showTapUserProfile(activity, openId)
        },
      )
      .registerJSBridgeHandler(
        TapSdkEnvHandler(
          "tapEnv",
          activity,
          sdkOptions = LeaderboardInitializeTask.sdkOptions,
          isSharingEnabled = TapTapLeaderboard.shareCallback != null,
        ),
      )
      .registerJSBridgeHandler(
        TapSdkCommonParamsHandler(
          "getCommonParams",
          activity,
          LeaderboardInitializeTask.sdkOptions,
          accessToken = getAccessTokenByLoginService(loginService),
        ),
      )
      .build().apply {
        // The progress container, not the bare WebView, is what gets added to the layout and later
        // cleaned up and destroyed.
        progressWebViewContainer = TapSDKWebViewProgress.wrapWithProgressBar(
          activity,
          this,
          onCloseClick = {
            hide()
          },
          autoHide = true,
        )
      }

    binding.webViewContainer.addView(
      progressWebViewContainer,
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT,
    )

    return jsBridgeWebView
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    when (requestCode) {
      REQUEST_STORAGE_PERMISSION -> {
        // An empty grantResults array, as when the request is cancelled, counts as denied because
        // firstOrNull returns null.
        val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        completePermission(granted)
      }
    }
  }

  private fun loadData() {
    // Returns nothing; the URL arrives through webViewState, collected in setupObservers.
    viewModel.getLeaderboardUrl(dialogArgs.leaderboardId, dialogArgs.collection)
  }

  private fun setupObservers(view: WebView, scope: CoroutineScope) {
    scope.launch {
      // Only Success states act; loading or error states leave the WebView unchanged.
      viewModel.webViewState.collect {
        when (it) {
          is UiState.Success -> {
            view.loadUrl(it.data)
          }

          else -> {
            // do nothing at present.
          }
        }
      }
    }
  }

  override fun onDestroyView() {
    // Handlers and the WebView container are released before the scope is cancelled.
    saveImageHandler?.cleanup()
    saveImageHandler = null
    progressWebViewContainer?.cleanup()
    progressWebViewContainer?.destroy()
    progressWebViewContainer = null
    scope?.cancel()
    scope = null
    // Resumes any suspended permission request with false so its caller is not left waiting after
    // the view is gone.
    completePermission(false)
    _binding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    // Clearing the store calls onCleared on the view model held there.
    viewModelStore.clear()
    super.onDestroy()
  }

  private suspend fun requestPermission(permission: String): Boolean {
    return when (permission) {
      Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
        val activity = activity ?: return false
        // An already granted permission returns true without starting a request.
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
          return true
        }

        // requestPermissions needs the fragment attached to an activity.
        if (!isAdded) {
          return false
        }

        // Any earlier pending request is resolved as denied before being replaced, so at most one
        // deferred is outstanding.
        completePermission(false)

        val deferred = CompletableDeferred<Boolean>()
        permissionDeferred = deferred

        try {
          requestPermissions(arrayOf(permission), REQUEST_STORAGE_PERMISSION)
          // Suspends until onRequestPermissionsResult or onDestroyView completes the deferred.
          deferred.await()
        } catch (exception: Throwable) {
          completePermission(false)
          false
        }
      }

      else -> false
    }
  }

  private fun completePermission(result: Boolean) {
    // complete is ignored on an already completed deferred, and clearing the field makes repeat
    // calls no-ops.
    permissionDeferred?.complete(result)
    permissionDeferred = null
  }

  companion object {
    private const val UNITY_PLAYER_ACTIVITY_CLASS_NAME =
      "com.unity3d.player.UnityPlayerActivity"

    // store LeaderboardDialogArguments: leaderboardId & collection.
    private const val EXTRA_ARGUMENTS =
      "extra_com_taptap_sdk_leaderboard_androidx_leaderboard"
    private const val TAG =
      "com_taptap_sdk_leaderboard_androidx_platform_leaderboard_dialog"
    /**
     * Request code matched in onRequestPermissionsResult; other codes are ignored there.
     */
    private const val REQUEST_STORAGE_PERMISSION = 1001

    /**
     * Resolved once by reflection; null when the Unity class is not loadable, which makes
     * isUnityPlayerActivityHost return false.
     */
    private val unityPlayerActivityClass by lazy {
      runCatching {
        Class.forName(UNITY_PLAYER_ACTIVITY_CLASS_NAME)
      }.getOrNull()
    }

    fun newInstance(arguments: LeaderboardDialogArguments): PlatformLeaderboardDialogFragment {
      val fragment = PlatformLeaderboardDialogFragment()
      val bundle = Bundle()
      // Arguments travel as a JSON string so the bundle needs only putString.
      bundle.putString(EXTRA_ARGUMENTS, Json.encodeToString(arguments))
      fragment.arguments = bundle
      return fragment
    }

    fun show(activity: Activity, arguments: LeaderboardDialogArguments) {
      show(activity.fragmentManager, newInstance(arguments))
    }

    private fun show(manager: FragmentManager, fragment: PlatformLeaderboardDialogFragment) {
      // An existing fragment with this tag makes the call a no-op, so repeated show calls never
      // stack dialogs.
      if (manager.findFragmentByTag(TAG) != null) {
        return
      }

      // commitAllowingStateLoss avoids an exception when showing after the host's state is saved.
      manager.beginTransaction()
        .add(fragment, TAG)
        .commitAllowingStateLoss()
    }
  }

  private fun getAccessTokenByLoginService(loginService: LoginService?): String? {
    // The SDK token is serialized to JSON; the result is null when the service, current account or
    // token is absent.
    return loginService?.currentTapAccount?.sdkToken?.let {
      Json.encodeToString(it)
    }
  }

  private fun isUnityPlayerActivityHost(activity: Activity): Boolean {
    val unityClass = unityPlayerActivityClass ?: return false
    // isAssignableFrom also matches subclasses of the Unity activity, not only the exact class.
    return unityClass.isAssignableFrom(activity.javaClass)
  }

  private fun applyWindowStyle(window: Window?) {
    window ?: return
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val attributes = window.attributes
    // Match-parent size is set both through the attributes and through setLayout.
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
    attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
    window.attributes = attributes
    // The mask equals the flag, so only the hardware-acceleration bit changes and other window
    // flags stay as they were.
    window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    ImmersiveUtils.applyImmersiveSettgings(window)
  }
}
