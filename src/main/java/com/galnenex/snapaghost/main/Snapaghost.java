/*
 * Runs a full-screen landscape camera screen: a preview surface, a transparent overlay that
 * outlines detected faces, and a control layer with capture, flash, camera-swap, settings and
 * gallery buttons, plus an interstitial ad polled on a main-thread Handler. surfaceCreated opens
 * the camera whose id is stored through SQLiteHelper. surfaceChanged sets sizes and flash and
 * starts the preview and face detection, and surfaceDestroyed releases the camera. Face events
 * fill detectedFaces and steer focus, and DrawingView maps them to screen pixels. A capture goes
 * from takePicture to myPictureCallback_JPG, which rotates, scales and mirrors the JPEG, hands it
 * to Takepicture and restarts the preview, with the camera and previewing fields shared across all
 * these steps.
 */
package com.galnenex.snapaghost.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Face;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.google.android.gms.ads.AdRequest;
import com.galnenex.snapaghost.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

/**
 * Receives the preview surface's lifecycle through SurfaceHolder.Callback and media scanner
 * connect and complete events through MediaScannerConnectionClient, both handled on this instance.
 */
public class Snapaghost extends Activity implements SurfaceHolder.Callback,MediaScannerConnectionClient 
{
	protected boolean adsshown;
	private  ImageView imgcameraflash, imgcamerastyle;
	private  Button btnsettings,btncapture,btnshare;
	private View btngallery;
	private static String HASHTAG = null;
	private RelativeLayout lmain,lsettings,lads;
	/**
	 * Lets the interstitial runnable show the ad once: it is cleared on the first show, so later
	 * polls skip showing.
	 */
	protected boolean loaded = true;
	protected Bitmap _myBitmap;
	private MediaScannerConnection conn;
	private GalleryViewPager mViewPager;
	private Bitmap myBitmap;
	public String[] allFiles;
	private String getphoto;
	private Dialog dlggallery, dlgsettings,dlgads;
	private Switch fdswitch;
	private int getwidth,getheight;
	private int sheight,swidth;
	public Bitmap resizeimage;
	private String SCAN_PATH;
	private int countpictures;
	private static final String FILE_TYPE = "image/*";
	Activity act;
	public double facedistance;
	private Object combined;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private AdRequest adRequest;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	LayoutInflater controlInflater = null;
	final int RESULT_SAVEIMAGE = 0;
	Button buttonTakePicture;
	 private RotateAnimation ranim;
	 private String ccamera = "", flash = "";
	 int pheight = 640, pwidth = 480;
	 private int NUMBER_OF_FACES = 32;
	 private int NUMBER_OF_FACE_DETECTED;
	 private float eyeDistance = 0; 
	 boolean position= true;
	 double ghostsize = 0;
	 /**
	  * Created while the activity is constructed on the main thread, so the posted interstitial
	  * runnable runs there and may touch the ad and the views.
	  */
	 public Handler hand = new Handler();
	 /**
	  * Display size in pixels, read in onCreate and passed to Takepicture.detectFaces on the
	  * back-camera capture path.
	  */
	 private int cwidth=0, cheight =0;
	 private int width;
	 private int height;
	 private int cameraflash =0;
	 private ScheduledExecutorService myScheduledExecutorService ;
	 /**
	  * Set by DrawingView.onDraw to the face count of the latest frame that had faces (3 faces
	  * gives 3) and reset to 0 after each capture is processed.
	  */
	 public int countfaces = 0;
	/**
	 * Broadcasts a media-mounted intent for the pictures folder off the UI thread, then calls
	 * startScan from onPostExecute, which runs on the UI thread.
	 */
	public class loadgallery extends AsyncTask<String, Void, String>{
		 public ProgressDialog d;
	    @Override
	    public void onPreExecute() {
	    	try
	    	{
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}

	    }
	    @Override
	    public String doInBackground(String... args) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/sdcard/Pictures/Snap-a-Ghost/")));
	    	return "Executed";
	    }
	    @Override
	    public void onPostExecute(final String result) {
	           startScan();
	    }

	    @Override
	    public void onProgressUpdate(Void... values) { }
	}
     
	@SuppressWarnings({"static-access" })
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	super.onCreate(savedInstanceState);
	// Window features must be requested before setContentView, which is why this comes first; the
	// reverse order throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.main);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	lmain = (RelativeLayout)findViewById(R.id.lmain );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.UNKNOWN);
        //Get a surface
        cameraSurfaceView = (CameraSurfaceView)lmain.findViewById(R.id.camerapreview );
        surfaceHolder = cameraSurfaceView.getHolder();
        // Registering this activity makes surfaceCreated, surfaceChanged and surfaceDestroyed
        // drive the camera's open, configure and release steps.
        surfaceHolder.addCallback(this);
        // Push buffers are needed for camera preview surfaces before Android 3.0; later versions
        // set this type themselves and ignore the call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Each addContentView stacks above the earlier content, so the face overlay sits over the
        // preview and the control layer sits over the overlay.
        drawingView = new DrawingView(this);
   	    ViewGroup.LayoutParams layoutParamsDrawing 
   	    = new ViewGroup.LayoutParams(
   	    LayoutParams.FILL_PARENT, 
   	    LayoutParams.FILL_PARENT);
   	    this.addContentView(drawingView, layoutParamsDrawing);
   	    // control
  	    controlInflater = LayoutInflater.from(getBaseContext());
   	    // Inflated with no parent; its full-screen size comes from the layout params given to
   	    // addContentView below.
   	    View viewControl = controlInflater.inflate(R.layout.control, null);
   	    ViewGroup.LayoutParams layoutParamsControl 
   	    = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
   	    this.addContentView(viewControl, layoutParamsControl);
   	    buttonTakePicture = (Button)findViewById(R.id.takepicture);
   	    //gallery dialog
   	    dlggallery = new Dialog(this,R.style.DialogTheme);
   	    // Full-screen dialog whose pager is filled by startgallery each time the gallery button is
   	    // pressed.
   	    dlggallery.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dlggallery.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
   	    dlggallery.setContentView(R.layout.dlggallerylayout);
   	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
   	
   	    width = this.getResources().getDisplayMetrics().widthPixels;
        height = this.getResources().getDisplayMetrics().heightPixels;
   	    lads = (RelativeLayout)lmain.findViewById(R.id.dlgads );
   	    dlggallery.onSaveInstanceState();
   	    // The switch lives in the content tree, so the activity-wide findViewById finds it; its
   	    // state feeds sfdetect.
   	    fdswitch=(Switch)findViewById(R.id.switch1);
   	    lsettings = (RelativeLayout)lmain.findViewById(R.id.dlgsettings );
		   
	    // fillAfter keeps a view at the animation's final angle after it ends.
	    ranim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.drawable.myanim);
		ranim.setFillAfter(true);
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
		{
		    @Override
		    public void onAdLoaded()
		    {
		    }

		    @Override
		    public void onAdFailedToLoad(int errorCode)
		    {
		    }
		});

		 // Only the emulator and the listed id get test ads; the request is kept in adRequest so
		 // loadinterstitial can reuse it.
		 adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
		        addTestDevice("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY").
		        build();

		interstitialAd.loadAd(adRequest);
		// Starts the one-second polling loop, which keeps rescheduling itself until
		// removeCallbacks runs on the gallery, camera-swap or back-key path.
		hand.post(interstitial);
		dlgsettings = new Dialog(this,R.style.DialogTheme);
		dlgsettings.onSaveInstanceState();
	    
        // Turned 270 degrees against the landscape lock and hidden until the settings button shows
        // it; back hides it again.
        lsettings.setRotation(270); 
	    lsettings.setVisibility(View.GONE);
	    dlggallery.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    btncapture = (Button)lmain.findViewById(R.id.btncapture );
	    btnsettings = (Button)lmain.findViewById(R.id.btnsettings );
	    btngallery = lmain.findViewById(R.id.btngallery );
	    imgcamerastyle = (ImageView)lmain.findViewById(R.id.imgcamerastyle );
	    imgcameraflash = (ImageView)lmain.findViewById(R.id.imgcameraflash );
	    cwidth = this.getResources().getDisplayMetrics().widthPixels;
	    cheight = this.getResources().getDisplayMetrics().heightPixels;
	    Bitmap flash = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_flash_automatic);
	    imgcameraflash.setImageBitmap(flash);
     	// Raised above their siblings in lmain so they stay on top of the rest of the layout and
     	// receive clicks.
     	btngallery.bringToFront();
	    btnsettings.bringToFront(); 
	    btnsettings.setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View view) 
	  		{
	  			// Once visible, the panel is what onKeyDown's back handling checks first with
	  			// isShown.
	  			lsettings.setVisibility(View.VISIBLE);
	  			lsettings.bringToFront();
	  		}
	  	});
	    fdswitch.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) 
        	{
			// Copies the switch state into sfdetect, which DrawingView reads on every draw to
			// decide whether to outline faces.
			if(fdswitch.isChecked())
			{
			sfdetect = true;
			}
			else{
				sfdetect = false;
				}
        		
        	}
        });
	   imgcameraflash.setOnClickListener(new View.OnClickListener() 
	    	{
	    		public void onClick(View view) 
	    		{
	    			// cameraflash stops the preview, applies the next flash mode and restarts it;
	    			// the preview then plays a slide-in animation.
	    			cameraflash();
	  	        	Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in);  
	  	         	cameraSurfaceView.startAnimation(anim);
	    			
	    		}
	    	});
	    btngallery.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View view) 
    		{
    			try
    			{
    				// Face detection is stopped only while previewing, and the polling runnable is
    				// removed so the direct show call below is the only ad call on this path.
    				if(previewing){
    					camera.stopFaceDetection();
    				}
    				hand.removeCallbacks(interstitial);
    				startgallery();
    				dlggallery.show();
    				interstitialAd.show();
    			}
    			catch(Exception e)
    			{
    				
    			}
    		}
    	});
	    btncapture.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View view) 
    		{
    			try
    			{
    				// Stays disabled until myPictureCallback_JPG re-enables it, so a second press
    				// cannot call takePicture before the preview is restarted, which the camera
    				// rejects.
    				btncapture.setEnabled(false);
            	    camera.takePicture(myShutterCallback, 
            	    		myPictureCallback_RAW, myPictureCallback_JPG);
            	     // Sent right after the capture request, before the JPEG callback has run.
            	     sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/sdcard/Pictures/Snap-a-Ghost/")));
    			}
    			catch(Exception e)
    			{
    				
    			}
    		}
    	});
	    imgcamerastyle.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View view) 
    		{
    			// Polling stops first because cameraswitch finishes this activity and starts a new
    			// instance.
    			hand.removeCallbacks(interstitial);
    			cameraswitch();
			
    		}
    	});
	}

	// Shows the interstitial once it has loaded, polling every second
	public Runnable interstitial = new Runnable() {
        public void run() {
            if (interstitialAd.isLoaded() && loaded) {
            	interstitialAd.show();
            	loaded=false;
            }
            // Reposting unconditionally keeps the loop alive after the ad is shown; with loaded
            // false it only reschedules itself every 1000 ms.
            hand.postDelayed(interstitial, 1000);
        }
    }; 

	/**
	 * Starts a fresh load with the saved request, then calls show without waiting for that load to
	 * finish.
	 */
	public void loadinterstitial(){
		interstitialAd.loadAd(adRequest);
		interstitialAd.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        	// Back works in steps: with settings open it hides the panel, else with adsshown set
        	// it only clears that flag, else it stops polling and ends the process.
        	if (keyCode == KeyEvent.KEYCODE_BACK) {

        		if(lsettings.isShown())
        		{
        			lsettings.setVisibility(View.GONE);
        			lads.bringToFront();
        			hand.removeCallbacks(interstitial);
        		}
        		else if (adsshown==true){
        			adsshown=false;
				}
        		else
        		{
        			hand.removeCallbacks(interstitial);
        			System.exit(0);
        		}

        	}
        	if(keyCode == KeyEvent.KEYCODE_HOME)
        	{
        		hand.removeCallbacks(interstitial);
        		// The camera is released before System.exit so the device is free for other apps.
        		camera.release();
        		System.exit(0);
        	}
        	// Returning true for back consumes it, so the default finish never runs; every other
        	// key goes to the superclass.
        	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
 	/**
 	 * Parameters change only with the preview stopped; afterwards the preview restarts before face
 	 * detection, which needs a running preview. With no open camera nothing changes, not even the
 	 * icon.
 	 */
 	public void cameraflash(){
		  
	        if(previewing){
	    	    camera.stopFaceDetection();
	        	camera.stopPreview();
	        	previewing = false;
	         }
	        
	         if (camera != null){    
	       		 try {             
	       			 Camera.Parameters parameters;
	       			 parameters = camera.getParameters();
	       			 // Sets the orientation recorded for JPEGs, the same 270 that surfaceChanged
	       			 // and the face listener apply.
	       			 parameters.setRotation(270);
	       			 	// cameraflash is the next state to enter: 0 turns flash on, 1 turns it off
	       			 	// and 2 sets it to auto, cycling in that order. cameraflashr records the
	       			 	// mode just applied, for use in surfaceChanged. It starts at 2, auto, as the
	       			 	// icon shows.
	       			 	if(cameraflash==0){
	       			 		Bitmap flash = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_flash_on);
	       			 		imgcameraflash.setImageBitmap(flash);
	       			 		 parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
	       			 		 cameraflash=1;
	       			 		 cameraflashr=0;
	       			 	}
	       			 	else if(cameraflash==1){
	       			 		Bitmap flash = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_flash_off);
	       			 		imgcameraflash.setImageBitmap(flash);
	       			 		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	       			 		cameraflash=2;
	       			 		cameraflashr=1;
	       			 		}
	       			 	else if(cameraflash==2){
	       			 		Bitmap flash = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_flash_automatic);
	       			 		imgcameraflash.setImageBitmap(flash);
	       			 		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
	       			 		cameraflash=0;
	       			 		cameraflashr=2;
	       			 		}
	       		
	       		 			camera.setParameters(parameters);
	       		 		
	    	       	    camera.setPreviewDisplay(surfaceHolder);
	    	       	    camera.startPreview();
	    	       	    camera.startFaceDetection();
	    	       	    previewing = true;
	       		 
	       		 }
	       		 catch (IOException e) {
	       			 e.printStackTrace();
	       		 }
	         }

	    }
 	
 	/**
 	 * Opens the file at the last index of the fixed folder's listing in a viewer. The loop leaves
 	 * countpictures at length minus one, so 5 files give 4; File.list is not sorted, so this is
 	 * the last listed name, not surely the newest.
 	 */
 	public void startgallery1(){
  		File f1=new File("/storage/sdcard0/Pictures/Snap-a-Ghost/");
 		allFiles = f1.list();
 		for(int iCount = 0; iCount < allFiles.length; iCount++){
 			Log.d("all file path"+iCount,allFiles[iCount]+allFiles.length);
 			countpictures=iCount;
 			}
 		Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Snap-a-Ghost/" + allFiles[countpictures]));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.setType(FILE_TYPE);
        startActivity(intent); 
     }

 	/**
 	 * Takes the first listed file as the path to scan, records the last index in countpictures,
 	 * then opens a fresh scanner connection; the scan itself waits for onMediaScannerConnected.
 	 */
 	private void startScan() {
  		File f1=new File("/storage/sdcard0/Pictures/Snap-a-Ghost/");
 		allFiles = f1.list();
 		for(int iCount = 0; iCount < allFiles.length; iCount++){
 			Log.d("all file path"+iCount,allFiles[iCount]+allFiles.length);
 			countpictures=iCount;
 			}
 		SCAN_PATH=Environment.getExternalStorageDirectory().toString() + "/Pictures/Snap-a-Ghost/" + allFiles[0];
         Log.d("SCAN PATH", "Scan Path "+SCAN_PATH);
         Log.d("Connected", "success" + conn);
         // Any earlier connection is closed so only one is open at a time.
         if(conn!=null)
             conn.disconnect();

         conn = new MediaScannerConnection(this, this);
         conn.connect();
     }
     @Override
     public void onMediaScannerConnected() {
    	 Log.d("onMediaScannerConnected", "success" + conn);
         // scanFile is valid only once connected, which is why it is issued here and not in
         // startScan.
         conn.scanFile(SCAN_PATH, FILE_TYPE);
     }
     @Override
     public void onScanCompleted(String path, Uri uri) {
      try {
          Log.d("onScanCompleted", uri + "success" + conn);
          System.out.println("URI "+uri);
          // A null uri means the scan produced no entry, so no viewer opens; the connection is
          // still closed.
          if (uri != null) {
    	 	 
              Uri uri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Snap-a-Ghost/" + allFiles[countpictures]));
              Uri uri3 = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Snap-a-Ghost/" + allFiles[0]));
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setDataAndType(uri, FILE_TYPE);
                  startActivity(intent);
               
          }
      } finally {
          // Runs whether startActivity succeeds or throws, so the connection is closed and the
          // next startScan starts clean.
          conn.disconnect();
          conn = null;
      }
  }
    /**
     * Helper shared by cameraswitch, which closes it after writing the new camera id; the other
     * methods each open and close their own.
     */
    SQLiteHelper open = new SQLiteHelper(this);
	 String side;
	 @SuppressLint("NewApi")
	@Override
	 public void surfaceChanged(SurfaceHolder holder,
	   int format, int width, int height) {
	        //Now that the size is known, set up the camera parameters and begin
	        //the preview.
	        if(previewing){
	    	    // A running preview is stopped before the new parameters are applied, and the flag
	    	    // is cleared to match.
	    	    camera.stopFaceDetection();
	        	camera.stopPreview();
	        	previewing = false;
	        }
	         if (camera != null){         
	       		 try {             
	       			 Camera.Parameters parameters;
	       			 parameters = camera.getParameters();
	       			 parameters.setRotation(270);
	       		      // The camera's current picture size is saved in getwidth and getheight
	       		      // before it may be replaced by the display size.
	       		      Camera.Size size = parameters.getPictureSize();
	       		      getheight = size.height;
	       		      getwidth = size.width;
	       		      int bwidth = this.getResources().getDisplayMetrics().widthPixels;
	       		      int bheight = this.getResources().getDisplayMetrics().heightPixels;
	       		      // Camera.Size compares by width and height, so contains matches only an
	       		      // exact entry: a 1920×1080 display matches only a listed 1920×1080 size.
	       		      Camera.Size display = camera.new Size(bwidth, bheight);
	       		      SQLiteHelper open = new SQLiteHelper(this);
	       		      // The stored camera id is read as text and parsed; id 1 takes the branch
	       		      // without any flash setup.
	       		      int cameraId = Integer.parseInt(open.displayCameraInfo());
	       		      if(cameraId==1){
	       		    	  // Preview and picture size are each set to the display size where the
	       		    	  // camera lists it, else kept: setParameters throws on an unsupported size.
	       		    	  if(parameters.getSupportedPreviewSizes().contains(display)) parameters.setPreviewSize(bwidth, bheight);
	       		    	  if(parameters.getSupportedPictureSizes().contains(display)) parameters.setPictureSize(bwidth, bheight);
	       		      }
	       		      else{
	       		    	    if(parameters.getSupportedPreviewSizes().contains(display)) parameters.setPreviewSize(bwidth, bheight);
	       		    	    if(parameters.getSupportedPictureSizes().contains(display)) parameters.setPictureSize(bwidth, bheight);
		    	       	  //Enable flash light
	    	       	    	boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	    	       	    	if(hasFlash){
	    	       	    		    // Reapplies the mode last chosen through cameraflash, so a
	    	       	    		    // surface change keeps the user's flash choice.
	    	       	    		    if(cameraflashr==0)
	    	       	    		    {
	    	       	    		    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
	    	       	    		    }
	    	       	    		    else if(cameraflashr==1){
	    	       	    		    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	    	       	    		    }
	    	       	    		    else if(cameraflashr==2){
	    	       	    		    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
	    	       	    		    }
	    	       	    		    // The icon is shown only when the device reports a flash;
	    	       	    		    // without one it is hidden but keeps its layout space,
	    	       	    		    // INVISIBLE rather than GONE.
	    	       	    		    imgcameraflash.setVisibility(View.VISIBLE);
	    	       	    	}
	    	       	    	else{
	    	       	    		imgcameraflash.setVisibility(View.INVISIBLE);
	    	       	    		System.out.println("no flash supported");
	    	       	    		}
	       		      }
	       		     open.close();
    	       	    camera.setParameters(parameters);
    	       	    // The preview display must be attached before startPreview.
    	       	    camera.setPreviewDisplay(surfaceHolder);
    	       	    camera.startPreview();
    	       	    // From KitKat on, face detection runs only for ids other than 1; below KitKat
    	       	    // it runs for both cameras.
    	       	    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	       		      if(cameraId!=1){
	       		    	   camera.setFaceDetectionListener(faceDetectionListener);
	    	       		   camera.startFaceDetection();
	       		      }
    	       	    }
    	       	    else{
    	       	    camera.setFaceDetectionListener(faceDetectionListener);
    	       	    camera.startFaceDetection();
    	       	    }
    	       		// Set only after every step above succeeded; an IOException leaves it false,
    	       		// so later stop calls are skipped.
    	       		previewing = true;
	       	 
	       		 } catch (IOException e) {
	       			 e.printStackTrace();
	        	 }
	        }
	    }
	/**
	 * Swaps the stored id (1 becomes 0, any other value becomes 1) and restarts this activity, so
	 * the new instance's surfaceCreated opens the other camera; NO_HISTORY keeps that instance out
	 * of the back stack once the user leaves it.
	 */
	@SuppressLint("NewApi")
	public void cameraswitch(){
		if(previewing){
    	    camera.stopFaceDetection();
    	}
	    int cameraId = Integer.parseInt(open.displayCameraInfo());
	    if(cameraId==1){
	    	open.updatecameraInfo(0);
    		open.close();
	    	Intent i = new Intent(getApplicationContext(), Snapaghost.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        	i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        	startActivity(i);
        	finish();
        	onDestroy();
	   }
        else{
            open.updatecameraInfo(1);
            open.close();
        	Intent i = new Intent(getApplicationContext(), Snapaghost.class);
        	i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        	i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        	startActivity(i);
        	finish();
        	onDestroy();
        	}
	}
	/**
	 * Opens camera 0 or 1 from the stored id. Id 0 shows the flash icon and keeps the overlay
	 * unmirrored; any other id opens camera 1, removes the flash icon and, below KitKat, mirrors
	 * the overlay horizontally with scaleX -1.
	 */
	@Override
	 public void surfaceCreated(SurfaceHolder holder) {
		 SQLiteHelper open = new SQLiteHelper(this);
		 int cameraId = Integer.parseInt(open.displayCameraInfo());
	       if(cameraId==0){
	    	   imgcameraflash.setVisibility(View.VISIBLE);
	    	   camera = Camera.open(0);
	    	   drawingView.setScaleX(1);
	       }
	       else{
	    	   imgcameraflash.setVisibility(View.GONE);
	    	   camera = Camera.open(1);
	    	   if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
	    	   {
	    		   drawingView.setScaleX(-1);
	    	   }
	    	   }
	       open.close();
	 }
	/**
	 * Rebuilds the gallery from the folder each time: every file's absolute path goes into the
	 * pager's adapter, and a null or empty listing gives an empty list. The page-change listener
	 * stores the current path in getphoto, which the share button sends as a file stream, and
	 * clears touch.
	 */
	public void startgallery(){
		        try{
		        	String galleryPath = null;
		        	ArrayList<String> list = new ArrayList<String>();
		            galleryPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/Snap-a-Ghost";

		            File f = new File(galleryPath);

		            File[] listFile = f.listFiles();

		            if(listFile != null && listFile.length > 0){

		            for (File file : listFile){
		                list.add(file.getAbsolutePath());
		                
		            	}
		            }
		            final ArrayList<String> mFiles = list;
		                   FilePagerAdapter adapter = new FilePagerAdapter(this, mFiles);
		                   adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() 
		                   {
		                       public void onItemChange(int currentPosition) 
		                       {
		                    	   touch = false;
		                    	   getphoto = mFiles.get(currentPosition);
		                       }
		                   });
		                   mViewPager = (GalleryViewPager) dlggallery.findViewById(R.id.viewer);
		                   btnshare = (Button)dlggallery.findViewById(R.id.btnshare );
		                   btnshare.setBackgroundResource(android.R.drawable.ic_menu_share);
		                   btnshare.setOnClickListener(new View.OnClickListener() 
		                   {
		                 		public void onClick(View v) 
		                 		{
		                 			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		                 			sharingIntent.setType(FILE_TYPE);
		                 			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri
		                 				.parse("file://"+ getphoto));
		                 			sharingIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, "My Image");
		                 			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		                 			
		                 			
		                 		}
		                 	});
		                   // The returned value decides who handles input: false leaves events to
		                   // the pager itself, true consumes them before the pager sees them.
		                   mViewPager.setOnTouchListener(new View.OnTouchListener() 
		                   { 
		                	    public boolean onTouch(View view, MotionEvent event) {
		                	     return touch;
		                	        }
		                	   });
		                   
		                   // Keeps three pages on each side of the current one alive.
		                   mViewPager.setOffscreenPageLimit(3);
		                   mViewPager.setBackgroundColor(Color.BLACK);
		            mViewPager.setAdapter(adapter);
		            System.out.println("count:" + adapter.getCount());
		            	// Opens on the last path in listing order, so 7 files start at index 6.
		            	mViewPager.setCurrentItem(adapter.getCount()-1);
		        
		}catch(Exception e){}
	}
	/**
	 * Returned by the pager's touch listener and reset to false on every page change.
	 */
	boolean touch;
	/**
	 * Releases the camera so the next surfaceCreated can open it again; nulling it and clearing
	 * previewing make cameraflash and the stop calls skip it.
	 */
	@Override
	 public void surfaceDestroyed(SurfaceHolder holder) {
	  camera.release();
	  camera = null;
	  previewing = false;
	 }

	 /**
	  * Runs on each detection event. Face rectangles use the driver's -1000 to 1000 space, the
	  * same space Camera.Area takes, so the first face's rect goes into the focus list
	  * unconverted.
	  */
	 @SuppressLint("NewApi")
	Camera.FaceDetectionListener faceDetectionListener
	 = new Camera.FaceDetectionListener(){

	  @Override
	  public void onFaceDetection(Face[] faces, Camera detectCamera) {
	   // The first face sets the focus and metering area, with weight 1000, the maximum.
	   // Continuous focus is set only when the device reports autofocus and the camera lists it.
	   if (faces.length == 0){
	    //-- No Face
	    drawingView.setHaveFace(false);
	   }else{
	    //-- Face(s) Detected
	    drawingView.setHaveFace(true);
	    // Set in the same callback as setHaveFace(true) and before invalidate, so onDraw reads it
	    // only once it holds faces.
	    detectedFaces = faces;
	    List<Camera.Area> focusList = new ArrayList<Camera.Area>();
	    Camera.Area firstFace = new Camera.Area(faces[0].rect, 1000);
	    focusList.add(firstFace);
	    Camera.Parameters para = camera.getParameters();
	    boolean focus = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
	    if(focus)
	    {
	    if (para.getMaxNumFocusAreas() > 0){
	     para.setFocusAreas(focusList);
	    }
	    //set the metering areas
	    if (para.getMaxNumMeteringAreas() > 0){
	     para.setMeteringAreas(focusList);
	    }
	    if (para.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
	     para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
	    }
	    }
	    para.setRotation(270);
	    // Parameters are reapplied on every event with faces, including the 270 rotation.
	    camera.setParameters(para);
	  
	   }
	   drawingView.invalidate();
	  }
	 };
	 
	 /**
	  * On success it re-enables capture and cancels the focus run; the focus distances are read
	  * into a three-slot array of near, optimal and far.
	  */
	 AutoFocusCallback myAutoFocusCallback = new AutoFocusCallback(){
		  
		  @Override
		  public void onAutoFocus(boolean success, Camera focusCamera) {
		    
		   if (success){
		    btncapture.setEnabled(true);
		    camera.cancelAutoFocus();
		   }
		   float focusDistances [] = new float[3];
		   Camera.Parameters params = focusCamera.getParameters();
		   params.getFocusDistances(focusDistances);
		   
		  }
		 };

		 //Called when shutter is opened
		 ShutterCallback myShutterCallback = new ShutterCallback(){
			 
		  @Override
		  public void onShutter() { }
		 };
		 
		 /**
		  * Empty; only the JPEG callback does any work.
		  */
		 PictureCallback myPictureCallback_RAW = new PictureCallback(){
		  
		  @Override
		  public void onPictureTaken(byte[] data, Camera pictureCamera) { }
		 };
		 
		 PictureCallback myPictureCallback_JPG1 = new PictureCallback(){
		   
		  @Override
		  public void onPictureTaken(byte[] data, Camera pictureCamera) {
		  }
		 };
		private int cameraflashr=2;

		/**
		 * Steps run in a fixed order: decode, rotate 180, scale to the display, mirror or not,
		 * rotate 270 on KitKat+, detect, recycle, restart the preview. KitKat+ scales to
		 * bwidth×bheight and older versions to the swapped bheight×bwidth, and the crop below must
		 * use the same order.
		 */
		PictureCallback myPictureCallback_JPG = new PictureCallback(){
			   
			  @SuppressLint("NewApi")
	          public void onPictureTaken(byte[] data, Camera pictureCamera) 
			  {
				  int bwidth = Snapaghost.this.getResources().getDisplayMetrics().widthPixels;
				  int bheight = Snapaghost.this.getResources().getDisplayMetrics().heightPixels;
				  try 
				  {
					    SQLiteHelper helper = new SQLiteHelper(Snapaghost.this);
					    int cameraId = Integer.parseInt(helper.displayCameraInfo());
					    helper.close();
					    @SuppressWarnings("deprecation")
						BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
					    bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					    combined = null;
			            // RGB_565 takes 2 bytes per pixel instead of 4, so a 1920×1080 frame needs
			            // about 4.1 MB instead of 8.3 MB.
			            myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length,bitmapFactoryOptions);   
				        // Through rotate, camera 1's 180-degree turn cancels its own two-axis flip
				        // and leaves the image unchanged, while camera 0's image ends up flipped
				        // vertically.
				        myBitmap  = rotate(myBitmap, 180);
				        if(cameraId==1){
				         	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				       		{
				         		myBitmap = Bitmap.createScaledBitmap(myBitmap, bwidth, bheight, true); 
				       		}
				       		else{
				       			myBitmap = Bitmap.createScaledBitmap(myBitmap, bheight, bwidth, true); 	
				       		}
				        }
				        else{
				       		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				       		{
				       			 myBitmap = Bitmap.createScaledBitmap(myBitmap, bwidth, bheight, true); 
				       		}
				       		else{
				       		myBitmap = Bitmap.createScaledBitmap(myBitmap, bheight, bwidth, true); 	
				       		}
				        }
		        		Matrix m = new Matrix();
		        		if(cameraId==1){
		        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		        		{
		        			m.preScale(-1, 1);
			        		// The crop covers the whole scaled bitmap, so only the matrix acts and
			        		// camera 1's image is flipped left to right. On a 1920×1080 display:
			        		// scaled to 1920×1080, flipped, then rotate(270) gives 1080×1920.
			        		myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, bwidth, bheight, m, true);
			        		myBitmap = rotate(myBitmap, 270);
		        		}
		        		else{
		        		m.preScale(-1, 1);
		        		myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, bheight, bwidth, m, true);	
		        		}
		        		}else{
		        		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		        		{
			        		myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, bwidth, bheight, m, true);
			        		myBitmap = rotate(myBitmap, 270);
		        		}
		        		else{
				        		myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, bheight, bwidth, m, true);	
				        		// Even at 0 degrees, rotate applies its mirror, so on older
				        		// versions the back-camera image is flipped left to right here.
				        		myBitmap =rotate(myBitmap, 0);
		        			}
		        		}
		        		if(cameraId==1)
		        		{
		        			System.out.println("take photo: success");
		        			 // The front path passes only the bitmap and context; the back path
		        			 // also passes ccamera, side and the display size saved in onCreate.
		        			 new Takepicture().detectFacesfront(myBitmap,getApplicationContext());
		        		}
		        		else
		        		{
		        			System.out.println("take photo: success back");
		        			new Takepicture().detectFaces(myBitmap, ccamera, side, cwidth,cheight, getApplicationContext());
		        		}

		        		countfaces = 0;
		                 // Both bitmaps are recycled after detection, so neither field may be
		                 // drawn again until it is reassigned. watermark is recycled only once set.
		                 if(watermark!=null) watermark.recycle();
	   			    	 myBitmap.recycle();
	     		  }
	     		 catch (Exception e)
	     		  {
	     		  }
	     		    	// takePicture leaves the preview stopped, so the preview and face
	     		    	// detection restart here; this runs even when processing threw, so the
	     		    	// capture button is re-enabled either way.
	     		    	try{
	     		    	 btncapture.setEnabled(true);
	     		    	 camera.startPreview();
	     		    	 camera.startFaceDetection();
	     		    	}catch(Exception e)
	     		    	{
	     		    		
	     		    	}
			  }
		 };
		 /**
		  * True only between a successful startPreview and the next stop or release; checked
		  * before every stopFaceDetection call.
		  */
		 boolean previewing = false;
		 SurfaceHolder surfaceHolder;
		 Camera camera;
		 DrawingView drawingView;
		 /**
		  * Latest faces array from the listener; onDraw reads it only while haveFace is true.
		  */
		 Face[] detectedFaces;
		 CameraSurfaceView cameraSurfaceView;
		 Bitmap watermark;
		 Context ctx;

		 /**
		  * Transparent full-screen overlay that outlines faces in white and can draw a touch
		  * rectangle.
		  */
		 private class DrawingView extends View
		 {
		 
		  boolean haveFace;
		  Paint drawingPaint;
		  Rect touchArea;
		  boolean haveTouch;
		  private int top; 
		  
		  public DrawingView(Context context)
		  {
		   super(context);
		   try
		   {
		   haveFace = false;
		   drawingPaint = new Paint();
		   drawingPaint.setColor(Color.WHITE);
		   drawingPaint.setStyle(Paint.Style.STROKE);
		   drawingPaint.setStrokeWidth(2);
		   drawingPaint.setAntiAlias(true);
		   haveTouch = false;
		   
		   }
		   catch(Exception e)
		   {
		   }
		  }

		  public void setHaveFace(boolean h){
		   haveFace = h;
		  }
		  
		  /**
		   * The touch rectangle is in view pixels, unlike the face rectangles, and is drawn as
		   * given.
		   */
		  public void setHaveTouch(boolean t, Rect tArea){
		   haveTouch = t;
		   touchArea = tArea;
		  }
		  
		  @Override
		  public void onDraw(Canvas canvas) {
			  try
			   {
		   if(haveFace){   
		    //Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
		    //UI coordinates range from (0, 0) to (width, height).
		        
		    int vWidth = getWidth();
		    int vHeight = getHeight();         

		    for(int i=0; i<detectedFaces.length; i++){  
		    	// After the loop countfaces equals detectedFaces.length.
		    	countfaces = i+1;
		    	int l = detectedFaces[i].rect.left;
		     int t = detectedFaces[i].rect.top;
		     int r = detectedFaces[i].rect.right;
		     int b = detectedFaces[i].rect.bottom;
		     
		     
		     // Shifts driver coordinates by 1000 and scales by size/2000, multiplying first so
		     // integer division keeps precision: on a 1920-wide view, left -500 gives
		     // 500×1920/2000 = 480, and 0 gives 960.
		     int left = (l+1000) * vWidth/2000;
		     int top = (t+1000) * vHeight/2000;
		     int right = (r+1000) * vWidth/2000;
		     int bottom = (b+1000) * vHeight/2000;
		     // Outlines are drawn only while sfdetect is true; the loop still runs and counts
		     // faces either way.
		     if(sfdetect){
		     canvas.drawRect(
		       left, top, right, bottom,
		       drawingPaint);
		     }
		    int centerY =  vWidth /2;
		    
		    }
		   }
		   else{
		    canvas.drawColor(Color.TRANSPARENT);
		   }
		   
		   if(haveTouch){
		    drawingPaint.setColor(Color.BLUE);
		    canvas.drawRect(
		      touchArea.left, touchArea.top, touchArea.right, touchArea.bottom,
		            drawingPaint);
		    	canvas.rotate(90);
		   }
		   
		   }catch(Exception e)
		   {
			   
		   }
		  }

		 }
		 /**
		  * Starts true; each click on fdswitch overwrites it with the switch's checked state.
		  */
		 public boolean sfdetect = true;

	
	/**
	 * Asks the media scanner to index a single file so gallery apps can list it without a full
	 * rescan.
	 */
	private  void refreshGallery(File imageFile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(imageFile));
        sendBroadcast(mediaScanIntent);
    }
 	/**
 	 * Rotates by degree and, applied before the rotation, mirrors both axes for camera 1 and left
 	 * to right for other ids; the stored id is read on every call. The output takes the rotated
 	 * bounds, so 90 or 270 swaps the sides: 1920×1080 becomes 1080×1920.
 	 */
 	public Bitmap rotate(Bitmap bitmap, int degree) {
 		int w = bitmap.getWidth();
 		int h = bitmap.getHeight();
 		Matrix mtx = new Matrix();
 		mtx.postRotate(degree);
 		SQLiteHelper open = new SQLiteHelper(this);
 		int cameraId = Integer.parseInt(open.displayCameraInfo());
 		if(cameraId==1){
 	        mtx.preScale(-1, -1);
 		} else{
 		mtx.preScale(-1, 1);
 		}
 		open.close();
 		return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
 		
 	}
}
