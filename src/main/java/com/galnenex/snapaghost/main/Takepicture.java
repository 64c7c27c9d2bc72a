/*
 * Detects faces in a photo with Android's FaceDetector, paints ghost bitmaps from the app's
 * drawables onto an RGB_565 copy, and writes the result as a JPEG into the public
 * Pictures/Snap-a-Ghost folder. The generateRandomImage methods choose and decode a picture into
 * the shared watermark field; the anywhere variant also sets size and offset fields. Each must
 * therefore run before the drawing code reads watermark. detectFacesfront places one scaled ghost
 * per face, according to which side of the frame the face is on. detectFaces records each face box
 * in SQLiteHelper and in numbered fields, re-reads them in left-to-right order, and may draw one
 * ghost head into a gap between faces. When an exception escapes that path, including the one
 * Collections.max throws on an empty list, it starts again from the original and draws a
 * full-frame ghost.
 */
package com.galnenex.snapaghost.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Environment;
import android.util.Log;

import com.galnenex.snapaghost.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Each instance keeps its face slots, the fax list and watermark between calls, so values from one
 * detectFaces call can carry into the next call on the same object.
 */
public class Takepicture{

	private static final int TAKE_PICTURE_CODE=100;
	/**
	 * Upper bound on the faces FaceDetector reports; it sizes both the detector and the result
	 * array, while only indices 0 to 4 are copied into the numbered slots.
	 */
	private static final int MAX_FACES = 32;
	private static final String HASHTAG =null; 
	
	/**
	 * Shared slot: the generateRandomImage methods decode into it, and the detect methods scale,
	 * draw and recycle it, so a generator call must come before each use.
	 */
	private Bitmap watermark;
	/**
	 * Set by the face path of detectFaces to the name of the JPEG it just wrote; the fallback save
	 * does not change it.
	 */
	public static String getfilename;
	private Bitmap combined;
	/**
	 * Ends as the last face index of the detectFaces loop, so it is 0 for one face and positive
	 * for two or more; a photo with no faces leaves it unchanged.
	 */
	private int countfaces;
	private boolean facesfound;
	private Bitmap resizeimage;

	/**
	 * Ghost size and top-left position; generateRandomImageanywhere writes them and the fallback
	 * in detectFaces reads them.
	 */
	private int ghosth;
	
	/**
	 * Horizontal offset; for ghostfront1 a random roll sets it, and for the other two ghosts it is
	 * 0.
	 */
	private int ghostpos;
	private int ghostposy;
	private int ghostw;
	
	private Bitmap frontCameraBitmap;
	
	
	float f0=0,f1=0,f2=0,f3=0,f4=0,f5=0,f6=0,f7=0,f8=0,f9=0,f10=0;//face id
	float fd0=0,fd1=0,fd2=0,fd3=0,fd4=0,fd5=0,fd6=0,fd7=0,fd8=0,fd9=0,fd10=0;//face distance
	/**
	 * fx slots hold the left edge of a face box (eye midpoint x minus eye distance), and fpx slots
	 * hold the right edge (midpoint plus eye distance); detectFaces writes only slots 0 to 4.
	 */
	float fx0=0,fx1=0,fx2=0,fx3=0,fx4=0,fx5=0,fx6=0,fx7=0,fx8=0,fx9=0,fx10=0;
	float fpx0=0,fpx1=0,fpx2=0,fpx3=0,fpx4=0,fpx5=0,fpx6=0,fpx7=0,fpx8=0,fpx9=0,fpx10=0;
	/**
	 * fy and fpy are the top and bottom of the same box, using the eye distance vertically.
	 */
	float fy0=0,fy1=0,fy2=0,fy3=0,fy4=0,fy5=0,fy6=0,fy7=0,fy8=0,fy9=0,fy10=0;
	float fpy0=0,fpy1=0,fpy2=0,fpy3=0,fpy4=0,fpy5=0,fpy6=0,fpy7=0,fpy8=0,fpy9=0,fpy10=0;
	ArrayList<Integer> fad =  new ArrayList<Integer>();
	/**
	 * Left edge of each detected face, appended by detectFaces and used for the max test and the
	 * left-to-right sort; nothing in this class clears it, so entries from earlier calls on the
	 * same instance remain.
	 */
	ArrayList<Float> fax =  new ArrayList<Float>();
	ArrayList<Float> fay =  new ArrayList<Float>();
	int count=0;
	
	private float XP=0,YP=0,ED=0,XNN=0,YNN=0;//X,Y,Eye distance,X plus eye distanct left,y plus eye dis left
	
	private int headsToDraw = 0;
	
	 Bitmap cameraBitmap = null;
	 /**
	  * Shared between the face path and the fallback in detectFaces; the fallback replaces it with
	  * a fresh copy, and detectFacesfront uses its own local instead.
	  */
	 Bitmap bitmap565;

	/**
	 * Scales b to a square four times the eye distance and draws it just right of the face box, at
	 * left x+d+5 and top y. Example: x=100, y=80, d=30 gives a 120x120 head at (135, 80). The int
	 * cast binds before the multiply, so d=30.7 also gives 120. Only the scaled copy is recycled;
	 * b stays with the caller.
	 */
	public void ghosthead(Canvas canvas,Bitmap b,float x,float y,float d){
		
		Bitmap b_temp = Bitmap.createScaledBitmap(b, (int) d *4, (int) d*4, true);
		
		
		canvas.drawBitmap(b_temp,x+d+5,y,null);
		b_temp.recycle();
	}
	
	/**
	 * Draws one near-range ghost per detected face onto an RGB_565 copy of original and saves it;
	 * a null original does nothing. Each loop pass decodes a fresh watermark, scales it to five
	 * times the eye distance, draws it and recycles it.
	 */
	public void detectFacesfront(Bitmap original,Context context){
		
		frontCameraBitmap = original;
		
		
		if(original==null){
			
		}else{
			
		
	        int picw = original.getWidth();
	        int pich = original.getHeight();
	        // The detector is built for these exact dimensions, and findFaces must be given a
	        // bitmap of the same width and height.
	        FaceDetector fd = new FaceDetector(picw, pich, MAX_FACES);
	        FaceDetector.Face [] faces = new FaceDetector.Face[MAX_FACES];
	     
	        // findFaces accepts RGB_565 bitmaps, so the original is redrawn into this copy; the
	        // same copy receives the ghosts and is the image that gets saved.
	        Bitmap bitmap565 = Bitmap.createBitmap(picw, pich, Bitmap.Config.RGB_565);
	        
	        Paint ditherPaint = new Paint();
	        Paint drawPaint = new Paint();
	     
	        ditherPaint.setDither(true);
	        drawPaint.setColor(Color.GREEN);
	        drawPaint.setStyle(Paint.Style.STROKE);
	        drawPaint.setStrokeWidth(2);
	     
	        Canvas canvas = new Canvas();
	        canvas.setBitmap(bitmap565);
	        canvas.drawBitmap(original, 0, 0, ditherPaint);
	        
	      
	        
	        // Only the first facesFound entries of faces are filled and the rest stay null, so the
	        // loop must stop at that count.
	        int facesFound = fd.findFaces(bitmap565, faces);
	        fd.findFaces(bitmap565, faces);
	        PointF eyesMP = new PointF();
	        //stays 0, the offsets below only use the per-face eye distance
	        float eyeDistancem = 0.0f;
	        
	        Log.i("FaceDetector", "Number of faces found: " + facesFound);
	        
	        if (facesFound > 0)
	        {
	          
	                for(int index=0; index<facesFound; ++index){
	                        faces[index].getMidPoint(eyesMP);
	                        float eyeDistance = faces[index].eyesDistance();
	                        float confidence = faces[index].confidence();
	                        // X is the left edge of a box that extends one eye distance on each
	                        // side of the eye midpoint.
	                        double X=eyesMP.x - eyeDistance;
	                        double Y=eyesMP.y - eyeDistance;
	                        double XN=eyesMP.x + eyeDistance;
	                        double YN=eyesMP.y + eyeDistance;
	                        
	                        
	                        // picw / 2 is integer division, so a 1001 px width gives 500. A face
	                        // counts as left when its box edge lies more than 100 px left of
	                        // centre: with picw=1000, X=350 is left (350 < 400) and X=420 is
	                        // right.
	                        double centerX = picw / 2;
	                        if(X<(centerX-100))//left side
	                        {
	                        	
	                            System.out.println("printme: left");
	                            generateRandomImageNear("left",context);
	                            // The cast applies to eyeDistance before the multiply, so 41.8
	                            // becomes 41 and the ghost is 205x205.
	                            watermark = Bitmap.createScaledBitmap(watermark, (int) eyeDistance * 5, (int) eyeDistance * 5, true);
	                    
	                            // eyeDistancem is 0, so the top-left corner is at (mid.x -
	                            // eyeDistance + 250, mid.y - 300); a midpoint of (300, 500) with
	                            // distance 40 gives (510, 200).
	                            canvas.drawBitmap(watermark, eyesMP.x-eyeDistancem-eyeDistance+250, eyesMP.y-eyeDistancem-300,null);
		                        
	                }
	                        else{
	                        	System.out.println("printme: right");
	                        	generateRandomImageNear("right",context);
	                        	watermark = Bitmap.createScaledBitmap(watermark, (int) eyeDistance * 5, (int) eyeDistance * 5, true);
	                        	
	                            // The right-side ghost starts one ghost width left of the midpoint
	                            // and 300 px above it; a midpoint of (700, 500) with distance 40
	                            // gives (500, 200).
	                            canvas.drawBitmap(watermark, eyesMP.x-eyeDistance*5, eyesMP.y-eyeDistancem-eyeDistancem-300,null);
	                        
	                }
	                        
	                        
	                        
	                        Log.i("FaceDetector", "Confidence: " + confidence +", Eye distance: " + eyeDistance +", Mid Point: ("+ eyesMP.x + ", " +eyesMP.y + ")");
	                        // Recycled on every pass because the next pass decodes a new watermark
	                        // anyway.
	                        watermark.recycle();}
	            }
	            String path = Environment.getExternalStorageDirectory() + "/Pictures/Snap-a-Ghost/Img" + System.currentTimeMillis() + ".jpg";
            
            // Output goes to the public Pictures/Snap-a-Ghost folder. The result of mkdirs is not
            // checked, so a folder that cannot be created shows up as the FileNotFoundException
            // below.
            File storageDir=new File(Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), "Snap-a-Ghost");
						storageDir.mkdirs();
									
						// Names have one-second resolution: two saves in the same second get the
						// same name, and the second FileOutputStream overwrites the first file.
						String timeStamp =new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						String mImageName="IMG_"+ timeStamp +".jpg";
						File output=new File(storageDir,mImageName);
						
		            	FileOutputStream fos;
						try {
							fos = new FileOutputStream(output);
							// Quality 100 is the JPEG maximum. Recycling must come after compress,
							// which still reads the pixels; once this succeeds, callers must not
							// draw original again.
							bitmap565.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		            		bitmap565.recycle();
		            		original.recycle();
		            		if(watermark!=null) watermark.recycle();
		            		fos.flush();
		            		fos.close();
		            		
		            		

		            		System.out.println("EERROR11");
							
						} catch (FileNotFoundException e) {
							System.out.println("EERROR1");
							e.printStackTrace();
						} catch (IOException e) {
							System.out.println("EERROR2");
							e.printStackTrace();
						}
						
	        }
	      
			
	}
	
	
	/**
	 * Chooses a far-range ghost by a random roll and decodes it into watermark, replacing what was
	 * there; nothing is drawn here.
	 */
	public void generateRandomImageFar(String side,Context c){
        Random r = new Random();
       	// nextInt(3)+5 yields 5, 6 or 7, each with chance 1/3, so whiteladycenter10, 11 or 12 is
       	// loaded, the same for left and right. side is still compared with equals, so a null side
       	// throws NullPointerException.
       	int randominteger = r.nextInt(3)+5;
        
        
        if(randominteger==0){
        
	         
	         if(side.equals("left")){
	       		 
	       		 
	       	 }else{
	       		 
	       		 
	       	 }
        	
        	
        }else if(randominteger==1){
        	
       	 if(side.equals("left")){
       		 watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterleft_6);
       		 
       	 }else{
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterright_6);
       		 
       	 }
   		
           
           
           
   }else if(randominteger==2){
     	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterleft_7);
       		 
       	 }else{
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterright_7);
       		 
       	 }
                
         }else if(randominteger==3){
          	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterleft_8);
       		 
       	 }else{
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterright_8);
       		 
       	 }
       
    }else if(randominteger==4){
     	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterleft_9);
       		 
       	 }else{
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladywholecenterright_9);
       		 
       	 }
                
         }else if(randominteger==5){
          	
          	 if(side.equals("left")){
          		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycenter10);
          		 
           	 }else{
           		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycenter10);
          		 
          	 }
           
       }else if(randominteger==6){
        	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycenter11);
       		 
        	 }else{
        		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycenter11);
       		 
       	 }
        
    }else if(randominteger==7){
     	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycenter12);
       		 
        	 }else{
        		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycenter12);
       		 
       	 }
        
    }

	}
	
	
	/**
	 * Chooses a close-up ghost crop by a random roll and decodes it into watermark; nothing is
	 * drawn here.
	 */
	public void generateRandomImageNear(String side,Context c){
        Random r = new Random();
       	// nextInt(4) yields 0 to 3. Both 0 and 3 load whiteladycentercrop_7, so it comes up half
       	// the time, while crop_8 and crop_9 each have a 1/4 chance. side never changes the
       	// drawable, but a null side still throws at equals.
       	int randominteger = r.nextInt(4);
        
        if(randominteger==0){
        
	         
	         if(side.equals("left")){
	       
	       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_7);
	       		 
	        	 
       	 }else{
	       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_7);
	       		 
	       	 }
        	
        	
        }else if(randominteger==1){
        	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_8);
       		 
       	 }else{
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_8);
       		 
       	 }
   		
           
           
           
   }else if(randominteger==2){
     	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_9);
       		 
        	 }else{
        		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_9);
       		 
       	 }
        
    }else if(randominteger==3){
    	
       	 if(side.equals("left")){
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_7);
       		 
       	 }else{
       		watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.whiteladycentercrop_7);
       		 
       	 }
        
    } 
	}
	
	/**
	 * Picks one of three full-frame ghosts and sets watermark together with the size (ghostw x
	 * ghosth) and top-left position (ghostpos, ghostposy) that the fallback in detectFaces uses to
	 * scale and place it.
	 */
	public void generateRandomImageanywhere(Context c){
	        Random r = new Random();
	       	// Each ghost has chance 1/3. Choices 1 and 2 share one size and sit at the origin,
	       	// while choice 0 also rolls its x offset.
	       	int randominteger = r.nextInt(3);
	        
	        if(randominteger==0){
	        	watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.ghostfront1);
	        	/*
	        	 * h = 840 w = 680 putxy - 0 ,640
	        	 */
	        	ghostw= 680;  ghosth =840; ghostposy = 640;
	        	
	           	// The roll's range is 0 to 2, so ghostpos is 0, 100 or -100.
	           	int randomposition = r.nextInt(3);
	            
	            if(randomposition==0){
		        	ghostpos = 0; 
		            
		    }else if(randomposition==1){
		        	ghostpos = 100;
		            
		     }else if(randomposition==2){
		            ghostpos = -100;
		     }else if(randomposition==3){
		            ghostpos = -50;
		     }
	        	
	        	
	        }else if(randominteger==1){
	        	watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.ghostfront2);
	        	// The larger 880x1340 ghost is anchored at the top-left corner of the photo.
	        	ghostpos = 0; ghostposy = 0;
	        	ghostw= 880;  ghosth =1340;
	   		
	           
	           
	   }else if(randominteger==2){
	     	
	        	watermark = BitmapFactory.decodeResource(c.getResources(), R.drawable.ghostfront3);
	        	ghostpos = 0; ghostposy = 0;
	        	ghostw= 880;  ghosth =1340;
	         }
		}      
	 
	
	
	/**
	detect Faces - main method to show the faces found
	take pic as parameter to get the bitmap and then detect the faces
	*/
	
	public void detectFaces(Bitmap original,String ccamera,String side,int cwidth,int cheight,Context context){
		
		cameraBitmap = original;
		
		// This try reaches to the end of the method, so any exception the face path does not
		// handle switches to the full-frame ghost in the catch at the bottom.
		try{
			
			// The helper receives one row per face box, and those rows are later looked up by the
			// left-edge value; it is cleared here and cleared again after a successful save.
			SQLiteHelper openfaces = new SQLiteHelper(context);
			openfaces.clear();
		
		
		// A null original skips the face path and saves nothing.
		if(original!=null){
			
		
	        int picw = original.getWidth();
	        int pich = original.getHeight();
	        FaceDetector fd = new FaceDetector(picw, pich, MAX_FACES);
	        FaceDetector.Face [] faces = new FaceDetector.Face[MAX_FACES];
	     
	         // Writes the shared field; the fallback reassigns it with a fresh copy, which
	         // discards anything this path had drawn.
	         bitmap565 = Bitmap.createBitmap(picw, pich, Bitmap.Config.RGB_565);
	        
	        Paint ditherPaint = new Paint();
	        Paint drawPaint = new Paint();
	     
	        ditherPaint.setDither(true);
	        drawPaint.setStyle(Paint.Style.STROKE);
	        drawPaint.setStrokeWidth(2);
	     
	        Canvas canvas = new Canvas();
	        canvas.setBitmap(bitmap565);
	        canvas.drawBitmap(original, 0, 0, ditherPaint);
	        
	      
	        // Only the first facesFound entries of faces are filled, and the loop below stops at
	        // that count.
	        int facesFound = fd.findFaces(bitmap565, faces);
	        fd.findFaces(bitmap565, faces);
	        PointF eyesMP = new PointF();
	        // Declared outside the loop, so after it ends this holds the last face's eye distance,
	        // which the single-face ghost below uses; it stays 0 when no face is found.
	        float eyeDistance = 0.0f;
	        
	        
	        Log.i("FaceDetector", "Number of faces found: " + facesFound);
	        
	        if (facesFound > 0)
	        {
	          
// An exception inside the loop is swallowed here, leaving the slots partly filled and headsToDraw
// unchanged; execution then continues with the sorting code.
try{

                // Index advances at the bottom of the body. Reaching facesFound ends the loop and
                // sets headsToDraw. Any exception thrown earlier leaves headsToDraw unchanged.
                for(int index=0; ; ){
                        if(index>=facesFound){
                            //all faces stored, allow one ghost head
                            headsToDraw = 1;
                            break;
                        }
                        faces[index].getMidPoint(eyesMP);
                        // countfaces ends as the last index, so it is 0 with one face and positive
                        // with two or more.
                        countfaces=index;
                        
                        // The first face gets a far ghost from generateRandomImageFar, and each
                        // later face replaces it with the head image, so with several faces
                        // ghosthead draws whiteladyhead.
                        if(countfaces>0){
                            
                        	watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.whiteladyhead);
    	     		 }
    	     
                        else
                        generateRandomImageFar("left",context);
                        
                        eyeDistance = faces[index].eyesDistance();
                        System.out.println("eyedis:"+eyeDistance);
                        
                        float confidence = faces[index].confidence();
                        double X=eyesMP.x - eyeDistance;
                        double Y=eyesMP.y - eyeDistance;
                        double XN=eyesMP.x + eyeDistance;
                        double YN=eyesMP.y + eyeDistance;
                        
                        Log.i("FaceDetector", "Confidence: " + confidence +", Eye distance: " + eyeDistance +", Mid Point: ("+ eyesMP.x + ", " +eyesMP.y + ")");
                       
                        					
                        
                        	// The row holds the box and eye distance; the X passed here is the
                        	// same value added to fax and later used as the lookup key.
                        	openfaces.insertposition(X, Y, XN, YN, eyeDistance);
                        	
              		      openfaces.close();
                        	
                        	// X is the float difference widened to double, so the cast gives back
                        	// exactly the fx of the same face, and the == tests against maxX below
                        	// can match.
                        	fax.add((float) X);//adding to array to sort 
                        	
                            // Only faces 0 to 4 are copied into numbered slots; any further faces
                            // still reach the helper and fax.
                            if(index==0){
                            	f0 = index;          	
                            	fd0 = eyeDistance;
                            	fx0 = eyesMP.x - eyeDistance;
                            	fy0 = eyesMP.y - eyeDistance;
                            	fpx0 = eyesMP.x + eyeDistance;
                            	fpy0 = eyesMP.y + eyeDistance;
                            	
                            }
                            if(index==1){
                            	f1 = index;
                    
                            	fd1 = eyeDistance;
                            	fx1 = eyesMP.x - eyeDistance;
                            	fy1 = eyesMP.y - eyeDistance;
                            	fpx1 = eyesMP.x + eyeDistance;
                            	fpy1 = eyesMP.y + eyeDistance;
                  	         
                            	drawPaint.setColor(Color.GREEN);
                            	float rectLeft = eyesMP.x-eyeDistance;
                            	float rectTop = eyesMP.y-eyeDistance;
                            	faces[index].eyesDistance();
                            	
                            }
                            if(index==2){
                            	f2 = index;
                            	fd2 = eyeDistance;
                            	
                            	fx2 = eyesMP.x - eyeDistance;
                            	fy2 = eyesMP.y - eyeDistance;
                            	fpx2 = eyesMP.x + eyeDistance;
                            	fpy2 = eyesMP.y + eyeDistance;
                            }
                           if(index==3){
                            	f3 = index;
                            	fd3 = eyeDistance;
                            	fx3 = eyesMP.x - eyeDistance;
                            	fy3 = eyesMP.y - eyeDistance;
                            	fpx3 = eyesMP.x + eyeDistance;
                            	fpy3 = eyesMP.y + eyeDistance;
                            }
                            if(index==4){
                            	f4 = index;
                            	fd4 = eyeDistance;
                            	
                            	fx4 = eyesMP.x - eyeDistance;
                            	fy4 = eyesMP.y - eyeDistance;
                            	fpx4 = eyesMP.x + eyeDistance;
                            	fpy4 = eyesMP.y + eyeDistance;
                            }
                            
                            System.out.println("face eye:"+eyeDistance+"X: "+X+"Y: "+Y);
                            
                            System.out.println("highest:"+X);
                            
                            index ++;
                        }
                	}catch(Exception e){}
	        }
                
                // Collections.max throws NoSuchElementException on an empty list. A photo with no
                // detected faces therefore goes to the full-frame fallback when fax holds nothing
                // from earlier calls.
                System.out.println("maxi: "+String.valueOf(Collections.max(fax)));
              
                float maxX = Collections.max(fax);
                
                if(maxX==fx0){//face furthest to the right
                    Bitmap.createScaledBitmap(watermark, (int) fd0 * 4, (int) fd0 * 4, true).recycle();
                	
                }else if(maxX==fx1){
                    Bitmap.createScaledBitmap(watermark, (int) fd1 * 4, (int) fd1 * 4, true).recycle();
                }else if(maxX==fx2){
                    Bitmap.createScaledBitmap(watermark, (int) fd2 * 4, (int) fd2 * 4, true).recycle();
                }else if(maxX==fx3){
                    Bitmap.createScaledBitmap(watermark, (int) fd3 * 4, (int) fd3 * 4, true).recycle();
                }
                
                // The ascending sort orders faces left to right by box left edge, and the slots
                // below are refilled in that order.
                Collections.sort(fax);
               
                int count=0;
                for (float entry : fax) {
                	
                	// Each lookup returns text that is parsed back to float; if parsing throws,
                	// control goes to the outer catch and the full-frame ghost is used.
                	XP =Float.parseFloat( openfaces.displayxp(entry));
                    YP =Float.parseFloat( openfaces.displayyp(entry));
                    XNN =Float.parseFloat( openfaces.displayxn(entry));
                    YNN =Float.parseFloat( openfaces.displayyn(entry));
                    
                    ED = Float.parseFloat(openfaces.displayed(entry));
                    
                    // count rises before the tests, so the leftmost face fills slot 1, the next
                    // slot 2 and so on up to slot 4, while slot 0 keeps detection index 0.
                    // Example: faces detected at X = 500 then 100 leave slot 0 = 500, slot 1 = 100
                    // and slot 2 = 500.
                    count+=1;
                	if(count==0){
                		
                    	fd0=ED;
						fx0=XP;
						fy0=YP;
                    	fpx0=XNN;
                    	fpy0=YNN;	
                    	
                    }
                	
                	if(count==1){
                		
                		fd1=ED;
						fx1=XP;
						fy1=YP;
						fpx1=XNN;
						fpy1=YNN;
                    }
                	
                	if(count==2){
                		
                		fd2=ED;
						fx2=XP;
						fy2=YP;
						fpx2=XNN;
						fpy2=YNN;	
						
                    }
                	
                	if(count==3){
                		
                		fd3=ED;
						fx3=XP;
						fy3=YP;
						fpx3=XNN;
						fpy3=YNN;	
						
                    }
                	if(count==4){
                		
                		fd4=ED;
						fx4=XP;
						fy4=YP;
						fpx4=XNN;
						fpy4=YNN;	
						
                    }
                   
                }
            
                // A head is placed only where the next face starts more than 210 px further right.
                // headsToDraw is 1 once every face is stored and is reset after each draw, so at most
                // one head is drawn per photo.
                if(fx0+210<fx1){
                	drawPaint.setColor(Color.GREEN);
                	if(headsToDraw == 1) {
                		// With one face, slots 0 and 1 hold the same box, so this test fails and
                		// the later tests decide.
                		ghosthead(canvas,watermark,fx0,fy0,fd0);
                		headsToDraw = 0;
                	}
                	
                	
                }
                
                // This chain is separate from the check above, but headsToDraw stops a second head
                // from being drawn if both gaps qualify.
                if(fx1+210<fx2){
                	
                	drawPaint.setColor(Color.BLUE);
                	
                	if(headsToDraw == 1) {
                		// In the two-face example, 100 + 210 < 500 passes, so the head is drawn
                		// right of the left face at x = 100 + fd1 + 5.
                		ghosthead(canvas,watermark,fx1,fy1,fd1);
                		headsToDraw = 0;
                	}
                	
                	
                }else if(fx2+210<fx3){
                	
                	drawPaint.setColor(Color.RED);
                	
                	if(headsToDraw == 1) {
                		ghosthead(canvas,watermark,fx2,fy2,fd2);
                		headsToDraw = 0;
                	}
                	
                	
                }else if(fx3+210<fx4){
                	
                	drawPaint.setColor(Color.WHITE);
                	
                	if(headsToDraw == 1) {
                		ghosthead(canvas,watermark,fx3,fy3,fd3);
                		headsToDraw = 0;
                	}
                	
                	
                }
	            
	            String path = Environment.getExternalStorageDirectory() + "/Pictures/Snap-a-Ghost/Img" + System.currentTimeMillis() + ".jpg";
             // With two or more faces the head image is reloaded but not drawn here; with one face
             // a large ghost may be drawn beside it.
             if(countfaces>0){
            	 
            	 watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.whiteladyhead);
	     		 }
		     
	         else{
	    		 
	    		 // Faces with an eye distance of 20 or less get no ghost. Example: distance 40
	    		 // scales the ghost to 920x1000, and since (y - d) + d is y, it is drawn at (mid.x
	    		 // - 120, mid.y - 50) using the last face's midpoint.
	    		 if(20<eyeDistance){
	    			 
	    			 
	                 watermark = Bitmap.createScaledBitmap(watermark, (int) eyeDistance * 23, (int) eyeDistance * 25, true);
	    			 
	                 System.out.println("geteye:"+eyeDistance);
	                
		             canvas.drawBitmap(watermark, eyesMP.x-eyeDistance*3, (eyesMP.y-eyeDistance)+eyeDistance-50,null);
		          
	    		 } 
	    		 
	    		 watermark.recycle();
	    	 }
	         
	            File storageDir=new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), "Snap-a-Ghost");
				storageDir.mkdirs();
							
				// Same one-second naming as in detectFacesfront, so two saves within a second
				// write to one file.
				String timeStamp =new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				String mImageName="IMG_"+ timeStamp +".jpg";
				File output=new File(storageDir,mImageName);
				
				// Published through the static field so other code can find the saved image.
				getfilename = mImageName;
				
            	FileOutputStream fos;
				try {
					fos = new FileOutputStream(output);
					bitmap565.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            		bitmap565.recycle();
            		watermark.recycle();
            		fos.flush();
            		fos.close();
            		
            		
            		// The helper is cleared and closed only after a successful write; a
            		// FileNotFoundException or IOException skips these lines.
            		openfaces.clear();
        			openfaces.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
	        
            }//if close
        
	          
			}catch(Exception e){
        // Reached from any exception the face path does not handle, such as Collections.max on an
        // empty fax. It starts from a fresh RGB_565 copy of original, so nothing the face path
        // drew survives; a null original writes nothing.
        if(original!=null){
            
            int picw = original.getWidth();
            int pich = original.getHeight();
            
            bitmap565 = Bitmap.createBitmap(picw, pich, Bitmap.Config.RGB_565);
        
            Paint ditherPaint = new Paint();
            Paint drawPaint = new Paint();
         
            ditherPaint.setDither(true);
            drawPaint.setColor(Color.GREEN);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(2);
         
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap565);
            canvas.drawBitmap(original, 0, 0, ditherPaint);
	     	
	    	generateRandomImageanywhere(context);
	    	// Scaled to the size chosen by generateRandomImageanywhere and drawn at its offset.
	    	// For example, ghostfront1 with ghostpos -100 is 680x840 with its top-left corner at
	    	// (-100, 640), so part of it falls outside the left edge.
	    	watermark = Bitmap.createScaledBitmap(watermark, ghostw, ghosth, true);
	    	
            canvas.drawBitmap(watermark,ghostpos, ghostposy,null);
	    	
	    	String path = Environment.getExternalStorageDirectory() + "/Pictures/Snap-a-Ghost/Img" + System.currentTimeMillis() + ".jpg";
            
            File storageDir=new File(Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), "Snap-a-Ghost");
						storageDir.mkdirs();
									
						String timeStamp =new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						String mImageName="IMG_"+ timeStamp +".jpg";
						File output=new File(storageDir,mImageName);
						
		            	FileOutputStream fos;
						try {
							fos = new FileOutputStream(output);
							bitmap565.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		            		bitmap565.recycle();
		            		// Unlike the face path, this save also recycles original, so callers
		            		// must not reuse it afterwards.
		            		original.recycle();
		            		watermark.recycle();
		            		fos.flush();
		            		fos.close();
		            		
		            		

		            		System.out.println("EERROR11");
							
						} catch (FileNotFoundException e1) {
							System.out.println("EERROR1");
							e1.printStackTrace();
						} catch (IOException e1) {
							System.out.println("EERROR2");
							e1.printStackTrace();
						}
            
        }else{
        	
        }
        
	}
	       
			
	}
	
	}
