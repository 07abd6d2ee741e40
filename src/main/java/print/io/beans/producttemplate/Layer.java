/*
 * Models one area of a product template: an image, design or text region bounded by two corner
 * points and stacked by z-index. It can be built from coordinates, JSON, a LayerResponse or a
 * Parcel, and written back to JSON or a Parcel. Image content lives in a LayerImageContainer,
 * whose matrix places the photo and whose bitmap caches a scaled preview. populateLayerWithImage
 * loads the photo file asynchronously, fits a cover-and-center matrix and draws the preview
 * through generatePreviewBitmap; loadPreview rebuilds only a missing or recycled preview from the
 * stored matrix. One static listener, shared by every layer, hears about successful image loads
 * and removals.
 */
package print.io.beans.producttemplate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.Constants;
import print.io.beans.GenericPhoto;
import print.io.view.CustomizeProductView;

import unnamed.ImageLoader;
import unnamed.BitmapResult;
import unnamed.ClassTagHolder;
import unnamed.OnCompleteListener;

public class Layer implements Parcelable, Cloneable
{
	/**
	 * Orders layers by ascending z-index; for example zIndex 1 against 3 returns -2, so the layer
	 * with 1 sorts first.
	 */
	private static Comparator<Layer> Z_INDEX_COMPARATOR = new Comparator<Layer>()
	{
		@Override
		public int compare(Layer lhs, Layer rhs)
		{
			return lhs.zIndex - rhs.zIndex;
		}
	};
	
	/**
	 * Registered once for all layers through setOnLayersModifiedListener and called from
	 * notifyLayersModified.
	 */
	public interface OnLayersModifiedListener
	{
		void onLayersModified();
	}
	
	public enum LayerType
	{
		IMAGE,
		DESIGN,
		TEXT,
	}
	
	@SuppressLint("RtlHardcoded")
    public enum FontHAlignment
	{
		LEFT,
		CENTER,
		RIGHT,
	}
	
	public enum FontVAlignment
	{
		TOP,
		MIDDLE,
		BOTTOM,
	}
	
	private String id;
	private LayerType type;
	private boolean addedByUser;
	private boolean includeInPrint;
	private int zIndex;
	/**
	 * (x1, y1) and (x2, y2) are opposite corners in template units; getWidth is x2 - x1, so x1 =
	 * 100 and x2 = 400 give a width of 300.
	 */
	private int x1, y1;
	private int x2, y2;
	private String text;
	private String defaultText;
	private String color;
	private Font font;
	private int fontSize;
	private FontHAlignment fontHAlignment;
	private FontVAlignment fontVAlignment;
	private String backgroundImageUrl;
	private String overlayImageUrl;
	/**
	 * Set by dismissResolutionWarnings and cleared again at the start of every
	 * populateLayerWithImage call; while true, hasResolutionWarning always returns false.
	 */
	private boolean resolutionWarningDismissed;
	
	/**
	 * Static, so every Layer instance shares this one listener, and setting a new one replaces the
	 * old one.
	 */
	private static OnLayersModifiedListener onLayersModifiedListener;
	
	//--- IMAGE PREVIEW ---
	private LayerImageContainer container;
	
	//--- TEXT FIELD ---
	private EditText editText;
	//------------------------------
	
	public Layer(int x1, int y1, int x2, int y2, int zIndex)
	{
		// Builds a text layer marked as added by the user, with an empty id and text, black color,
		// centered alignment and inclusion in print.
		id = "";
		type = LayerType.TEXT;
		includeInPrint = true;
		this.zIndex = zIndex;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		text = "";
		defaultText = null;
		color = "#000000";
		font = Font.getFont("open sans");
		fontSize = 152;
		fontHAlignment = FontHAlignment.CENTER;
		fontVAlignment = FontVAlignment.MIDDLE;
		backgroundImageUrl = null;
		overlayImageUrl = null;
		container = null;
		addedByUser = true;
	}
	
	public Layer(Parcel in)
	{
		// Fields are read in exactly the order writeToParcel writes them, so any change to one
		// method must be mirrored in the other.
		id = in.readString();
		type = (LayerType)in.readValue(null);
		zIndex = in.readInt();
		x1 = in.readInt();
		y1 = in.readInt();
		x2 = in.readInt();
		y2 = in.readInt();
		text = in.readString();
		defaultText = in.readString();
		color = in.readString();
		String fontName = in.readString();
		// A null font name leaves font null, matching writeToParcel, which writes null when no
		// font is set.
		if (fontName != null)
		{
			font = Font.getFont(fontName);
		}
		fontSize = in.readInt();
		fontHAlignment = (FontHAlignment)in.readValue(null);
		fontVAlignment = (FontVAlignment)in.readValue(null);
		backgroundImageUrl = in.readString();
		overlayImageUrl = in.readString();
		includeInPrint = in.readByte() == 1;
		resolutionWarningDismissed = in.readByte() == 1;
		container = (LayerImageContainer)in.readParcelable(LayerImageContainer.class.getClassLoader());
		addedByUser = in.readByte() == 1;
	}
	
	public Layer(JSONObject json)
	{
		id = json.optString("Id");
		String typeStr = json.optString("Type");
		// The default for IncludeInPrint depends on the type: design layers are left out of print
		// unless the JSON says otherwise, while image and text layers are included. An
		// unrecognised type leaves type null and includeInPrint false.
		if (typeStr.equalsIgnoreCase("image"))
		{
			type = LayerType.IMAGE;
			includeInPrint = json.optBoolean("IncludeInPrint", true);
		}
		else if (typeStr.equalsIgnoreCase("design"))
		{
			type = LayerType.DESIGN;
			includeInPrint = json.optBoolean("IncludeInPrint", false);
		}
		else if (typeStr.equalsIgnoreCase("text"))
		{
			type = LayerType.TEXT;
			includeInPrint = json.optBoolean("IncludeInPrint", true);
		}
		zIndex = json.optInt("ZIndex");
		x1 = json.optInt("X1");
		y1 = json.optInt("Y1");
		x2 = json.optInt("X2");
		y2 = json.optInt("Y2");
		// Text attributes are parsed only for text layers. Other types keep null strings, font
		// size zero and null alignments. An unrecognised alignment string also leaves that
		// alignment null.
		if (type == LayerType.TEXT)
		{
			text = json.optString("Text");
			defaultText = json.optString("DefaultText");
			color = json.optString("Color");
			font = Font.getFont(json.optString("FontName"));
			fontSize = json.optInt("FontSize");
			String hAlign = json.optString("FontHAlignment");
			if (hAlign.equalsIgnoreCase("left"))
			{
				fontHAlignment = FontHAlignment.LEFT;
			}
			else if (hAlign.equalsIgnoreCase("center"))
			{
				fontHAlignment = FontHAlignment.CENTER;
			}
			else if (hAlign.equalsIgnoreCase("right"))
			{
				fontHAlignment = FontHAlignment.RIGHT;
			}
			String vAlign = json.optString("FontVAlignment");
			if (vAlign.equalsIgnoreCase("top"))
			{
				fontVAlignment = FontVAlignment.TOP;
			}
			else if (vAlign.equalsIgnoreCase("middle"))
			{
				fontVAlignment = FontVAlignment.MIDDLE;
			}
			else if (vAlign.equalsIgnoreCase("bottom"))
			{
				fontVAlignment = FontVAlignment.BOTTOM;
			}
		}
		// The null fallback keeps a missing URL null instead of turning it into an empty string.
		backgroundImageUrl = json.optString("BackgroundImageUrl", null);
		overlayImageUrl = json.optString("OverlayImageUrl", null);
		JSONObject containerJSON = json.optJSONObject("Container");
		if (containerJSON != null)
		{
			container = new LayerImageContainer(containerJSON);
		}
		// Both flags default to false when the key is absent.
		resolutionWarningDismissed = json.optBoolean("ResolutionWarningDismissed");
		addedByUser = json.optBoolean("AddedByUser");
	}
	
	public Layer(LayerResponse layerResponse)
	{
		// Parsing goes through the JSON constructor so both paths share one parser. The text is
		// then replaced by defaultText, which is "" for a text layer without DefaultText and null
		// for other types.
		this(layerResponse.toJson());
		text = defaultText;           //Override any existing text with whatever is in the default
	}
	
	/**
	 * Looks for a layer of the desired type in the list of layers.
	 * 
	 * @param layers The list of layers to look through.
	 * @param type The layer type to look for.
	 * @return The layer of the desired type, or null if no layer was found.
	 */
	public static Layer findByType(List<Layer> layers, LayerType type)
	{
		// Returns the first match in list order; a null list or a null type gives null.
		Layer found = null;
		
		if (layers != null && type != null)
		{
			for (Layer layer : layers)
			{
				if (layer.type == type)
				{
					found = layer;
					break;
				}
			}
		}
		
		return found;
	}
	
	/**
	 * Renders source into a new bitmap the size of the layer times globalScale, rounded up, so a
	 * 300 by 201 layer at 0.5 gives 150 by 101 pixels. When source is non-null it needs container
	 * and its matrix to be set. A null source returns null.
	 */
	private Bitmap generatePreviewBitmap(Bitmap source, float globalScale, float additionalScale)
	{
		Bitmap preview = null;
		
		if (source != null)
		{
			preview = Bitmap.createBitmap((int)Math.ceil(getWidth() * globalScale), (int)Math.ceil(getHeight() * globalScale), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(preview);
			// The matrix is copied so that preScale does not change the stored container matrix.
			Matrix m = new Matrix(container.matrix);
			if (additionalScale != 1)
			{
				// preScale applies before the container matrix. A factor of 2 therefore lets a
				// bitmap loaded at half the size cover the same area that the matrix was built
				// for.
				m.preScale(additionalScale, additionalScale);
			}
			canvas.drawBitmap(source, m, null);
		}
		
		return preview;
	}
	
	private static void notifyLayersModified()
	{
		// Does nothing when no listener is registered.
		if (onLayersModifiedListener != null)
		{
			onLayersModifiedListener.onLayersModified();
		}
	}
	
	public static void setOnLayersModifiedListener(OnLayersModifiedListener l)
	{
		onLayersModifiedListener = l;
	}
	
	/**
	 * Sorts a list of layers by their z-index.
	 * 
	 * @param layers The list of layers to sort.
	 */
	public static void sortByZIndex(List<Layer> layers)
	{
		// Sorts the list in place. Collections.sort is stable, so layers with equal z-index keep
		// their relative order.
		Collections.sort(layers, Z_INDEX_COMPARATOR);
	}
	
	public static void exchange(final Context context, final CustomizeProductView customizeProductView, final Layer layerA, final Layer layerB, final OnCompleteListener onComplete)
	{
		// Runs only when the layers differ and layerA has a preview bitmap. Otherwise nothing
		// happens and onComplete is never called.
		if (layerA != layerB && layerA.getContainer() != null && layerA.getContainer().bitmap != null)
		{
			// Ratio of preview pixels to layer units for layerA; a 150 pixel preview on a 300 wide
			// layer gives 0.5. This ratio is then used as globalScale for the reloads.
			float aspect = (float)layerA.getContainer().bitmap.getWidth() / (float)layerA.getWidth();
			// Despite its name, this variable holds layerB's original container, which becomes
			// layerA's.
			LayerImageContainer aContainer = layerB.getContainer();
			//Drop both preview bitmaps before swapping the containers; they are regenerated below
			layerA.getContainer().bitmap = null;
			if (aContainer != null)
			{
				aContainer.bitmap = null;
			}
			// layerB receives a clone, not the same object, so the two layers do not share one
			// container.
			layerB.setContainer((LayerImageContainer)layerA.getContainer().clone());
			if (aContainer != null)
			{
				layerA.setContainer(aContainer);
				// Counts the two pending reloads. The view is invalidated after each one, and
				// onComplete fires once, with true, after both finish, whatever their own results.
				final AtomicInteger layersPopulated = new AtomicInteger(2);
				OnCompleteListener doneListener = new OnCompleteListener()
				{
					@Override
					public void onComplete(boolean result)
					{
						customizeProductView.postInvalidate();
						if (layersPopulated.decrementAndGet() == 0)
						{
							if (onComplete != null)
							{
								onComplete.onComplete(true);
							}
						}
					}
				};
				// populateLayerWithImage builds a new container with a fresh cover fit, so on
				// success any earlier positioning of either photo is not kept.
				layerA.populateLayerWithImage(context, layerA.getContainer().photoData, aspect, doneListener);
				layerB.populateLayerWithImage(context, layerB.getContainer().photoData, aspect, doneListener);
			}
			else
			{
				// layerB had no image, so layerA ends up empty, layerB shows layerA's photo, and
				// the caller's onComplete is handed straight to that single reload.
				layerA.setContainer(null);
				layerB.populateLayerWithImage(context, layerB.getContainer().photoData, aspect, onComplete);
			}
		}
	}
	
	@Override
	public Object clone()
	{
		Layer clone = null;
		try
		{
			// Object.clone copies fields shallowly. The container is then replaced by a new
			// instance filled through copyFrom, while references such as editText and font stay
			// shared. The result is null only if cloning throws.
			clone = (Layer)super.clone();
			if (this.container != null)
			{
				clone.container = new LayerImageContainer();
				clone.container.copyFrom(this.container);
			}
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		
		return clone;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public void dismissResolutionWarnings()
	{
		resolutionWarningDismissed = true;
	}

	public String getBackgroundImageUrl()
	{
		return backgroundImageUrl;
	}
	
	public String getColor()
	{
		return color;
	}
	
	public LayerImageContainer getContainer()
	{
		return container;
	}
	
	public String getDefaultText()
	{
		return defaultText;
	}
	
	public EditText getEditText()
	{
		return editText;
	}
	
	public Font getFont()
	{
		return font;
	}
	
	public FontHAlignment getFontHAlignment()
	{
		return fontHAlignment;
	}
	
	public int getFontSize()
	{
		return fontSize;
	}
	
	public FontVAlignment getFontVAlignment()
	{
		return fontVAlignment;
	}
	
	public int getHeight()
	{
		return y2 - y1;
	}
	
	public String getId()
	{
		return id;
	}
	
	public int getMinRequiredPhotoHeight()
	{
		//The minimum-required resolution is 66% of the layer size
		int minHeight = (int)(0.66F * (y2 - y1));
		
		return minHeight;
	}
	
	public int getMinRequiredPhotoWidth()
	{
		//The minimum-required resolution is 66% of the layer size
		int minWidth = (int)(0.66F * (x2 - x1));
		
		return minWidth;
	}
	
	public String getOverlayImageUrl()
	{
		return overlayImageUrl;
	}
	
	public String getText()
	{
		return text;
	}
	
	public LayerType getType()
	{
		return type;
	}
	
	public int getWidth()
	{
		return x2 - x1;
	}
	
	public int getX1()
	{
		return x1;
	}
	
	public int getX2()
	{
		return x2;
	}
	
	public int getY1()
	{
		return y1;
	}
	
	public int getY2()
	{
		return y2;
	}
	
	public int getZIndex()
	{
		return zIndex;
	}
	
	public boolean hasResolutionWarning(boolean oppositeOrientation)
	{
		boolean warning = false;
		// Gives no warning when the warning was dismissed, when there is no photo, or when either
		// minimum is zero or negative.
		if (!resolutionWarningDismissed && container != null && container.photoData != null)
		{
			GenericPhoto photo = container.photoData;
			
			int minWidth = getMinRequiredPhotoWidth();
			int minHeight = getMinRequiredPhotoHeight();
			if (minWidth > 0 && minHeight > 0)
			{
				if (oppositeOrientation)        //If the image orientation doesn't matter, we only need the min/max values to match up
				{
					// Compares the longer side with the longer minimum and the shorter side with
					// the shorter one. A 1000 by 500 layer needs 660 by 330, so a 400 by 800 photo
					// passes here (800 ≥ 660, 400 ≥ 330).
					int majorMin = Math.max(minWidth, minHeight);
					int minorMin = Math.min(minWidth, minHeight);
					int majorMax = Math.max(photo.getOriginalWidth(), photo.getOriginalHeight());
					int minorMax = Math.min(photo.getOriginalWidth(), photo.getOriginalHeight());
					if (majorMax < majorMin || minorMax < minorMin)
					{
						warning = true;
					}
				}
				else        //If the image orientation DOES matter, both the width and height must match up
				{
					// The same 400 by 800 photo fails here, because its width of 400 is below 660.
					if (photo.getOriginalWidth() < minWidth || photo.getOriginalHeight() < minHeight)
					{
						warning = true;
					}
				}
			}
		}
		
		return warning;
	}
	
	/**
	 * Increments the z-index by one.
	 */
	public void incrementZIndex()
	{
		zIndex++;
	}
	
	public boolean isAddedByUser()
	{
		return addedByUser;
	}
	
	public boolean isIncludedInPrint()
	{
		return includeInPrint;
	}
	
	public void loadPreview(final Context context, final float globalScale, final OnCompleteListener onComplete)
	{
		if (container != null)
		{
			// An existing, unrecycled preview is reused, and onComplete(true) is then called
			// synchronously. No container gives false. onComplete must be non-null on every path.
			if (container.bitmap == null || container.bitmap.isRecycled())
			{
				// Uses the same file naming as populateLayerWithImage, so container.photoData must
				// be set here.
				String filename = context.getExternalFilesDir(Constants.Paths.picturesDirectory).getAbsolutePath() + File.separatorChar + container.photoData.getUniqueId() + ".jpg";
				int imageWidth = (int)(getWidth() * globalScale);
				int imageHeight = (int)(getHeight() * globalScale);
				
				ImageLoader.loadImage(context, filename, imageWidth, imageHeight, new ImageLoader.Listener()
				{
					@Override
					public void onImageLoadComplete(boolean result, BitmapResult loadedImage)
					{
						boolean success = false;
						try
						{
							if (loadedImage != null)
							{
								Bitmap bitmap = loadedImage.getBitmap();
								int scale = loadedImage.getScale();
								
								//Draw the scaled preview
								Bitmap preview = generatePreviewBitmap(bitmap, globalScale, (float)scale / container.bitmapManagerScale);
								// The source is recycled right after drawing, before the preview
								// is checked, because the preview is a separate bitmap.
								bitmap.recycle();                   //Recycle this bitmap immediately since we don't need it
								if (preview != null)
								{
									container.bitmap = preview;
									success = true;
								}
								else
								{
									success = false;
									ClassTagHolder.warn("Layer", "createPreview() Bitmap not created!");
								}
							}
							else
							{
								success = false;
								ClassTagHolder.warn("Layer", "createPreview() Bitmap is null");
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
						// Still called after a caught exception, with success false unless it was
						// already set true. This path never notifies the static listener.
						onComplete.onComplete(success);
					}
				});
			}
			else
			{
				onComplete.onComplete(true);
			}
		}
		else
		{
			onComplete.onComplete(false);
		}
	}
	
	/**
	 * Synchronous form of populateLayerWithImage for an image that is already loaded. It does not
	 * set photoData, recycle the source, report a result or notify listeners. A null bitmap or a
	 * zero-size layer leaves the container unchanged.
	 */
	public void populateLayerWithBitmap(BitmapResult loadedImage, float globalScale)
	{
		try
		{
			if (loadedImage != null)
			{
				Bitmap bitmap = loadedImage.getBitmap();
				if (bitmap != null && getWidth() > 0 && getHeight() > 0)
				{
					float layerWidth = (float)Math.ceil(getWidth() * globalScale);
					float layerHeight = (float)Math.ceil(getHeight() * globalScale);
					int imageWidth = bitmap.getWidth();
					int imageHeight = bitmap.getHeight();
					
					container = new LayerImageContainer();
					container.bitmapManagerScale = loadedImage.getScale();
					
					//Scale the image to fill the layer and center it
					float scale = Math.max(layerWidth / imageWidth, layerHeight / imageHeight);
					int translateX, translateY;
					if (layerWidth / imageWidth >= layerHeight / imageHeight)
					{
						// With those numbers this branch runs: translateX = (300 - 300) / 2 = 0
						// and translateY = (600 × 300 / 600 - 200) / 2 = 50 layer pixels to crop.
						translateX = (int)((imageWidth * layerWidth / imageWidth - layerWidth) / 2);
						translateY = (int)((imageHeight * layerWidth / imageWidth - layerHeight) / 2);
					}
					else
					{
						translateX = (int)((imageWidth * layerHeight / imageHeight - layerWidth) / 2);
						translateY = (int)((imageHeight * layerHeight / imageHeight - layerHeight) / 2);
					}
					container.matrix = new Matrix();
					// The translation applies before postScale, so layer pixels are divided by the
					// scale to get image pixels: 50 / 0.5 = 100. Image rows 100 to 500 then map to
					// layer rows 0 to 200, centered.
					container.matrix.setTranslate(-translateX / scale, -translateY / scale);
					container.matrix.postScale(scale, scale);
					
					//Draw the preview with the fitted matrix
					Bitmap preview = generatePreviewBitmap(bitmap, globalScale, 1);
					if (preview != null)
					{
						container.bitmap = preview;
					}
					else
					{
						ClassTagHolder.warn("Layer", "populateLayerWithBitmap() Bitmap not created!");
					}
				}
			}
			else
			{
				ClassTagHolder.warn("Layer", "populateLayerWithBitmap() Bitmap is null");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void populateLayerWithImage(final Context context, final GenericPhoto photoData, final float globalScale, final OnCompleteListener onComplete)
	{
		// Resets the dismissal even when photoData is null. In that case nothing loads and
		// onComplete is never called.
		resolutionWarningDismissed = false;
		if (photoData != null)
		{
			String filename = context.getExternalFilesDir(Constants.Paths.picturesDirectory).getAbsolutePath() + File.separatorChar + photoData.getUniqueId() + ".jpg";
			// The load is requested at the layer size times globalScale, truncated, while
			// generatePreviewBitmap rounds up.
			int imageWidth = (int)(getWidth() * globalScale);
			int imageHeight = (int)(getHeight() * globalScale);
			
			ImageLoader.loadImage(context, filename, imageWidth, imageHeight, new ImageLoader.Listener()
			{
				@Override
				public void onImageLoadComplete(boolean result, BitmapResult loadedImage)
				{
					boolean success = true;
					try
					{
						if (loadedImage != null)
						{
							Bitmap bitmap = loadedImage.getBitmap();
							int scale = loadedImage.getScale();
							
							if (bitmap != null && getWidth() > 0 && getHeight() > 0)
							{
								float layerWidth = (float)Math.ceil(getWidth() * globalScale);
								float layerHeight = (float)Math.ceil(getHeight() * globalScale);
								// These inner variables hold the loaded bitmap's size and shadow
								// the requested size above.
								int imageWidth = bitmap.getWidth();
								int imageHeight = bitmap.getHeight();
								
								container = new LayerImageContainer();
								if (photoData != null)
								{
									container.photoData = photoData;
								}
								
								//Update the GenericPhoto to include the actual size of the loaded image
								container.photoData.setWidth(imageWidth);
								container.photoData.setHeight(imageHeight);
								// Stored so that loadPreview can later compute the ratio against a
								// fresh load's scale.
								container.bitmapManagerScale = scale;
								
								float fitScale = Math.max(layerWidth / imageWidth, layerHeight / imageHeight);
								int translateX, translateY;
								if (layerWidth / imageWidth >= layerHeight / imageHeight)
								{
									translateX = (int)((imageWidth * layerWidth / imageWidth - layerWidth) / 2);
									translateY = (int)((imageHeight * layerWidth / imageWidth - layerHeight) / 2);
								}
								else
								{
									translateX = (int)((imageWidth * layerHeight / imageHeight - layerWidth) / 2);
									translateY = (int)((imageHeight * layerHeight / imageHeight - layerHeight) / 2);
								}
								container.matrix = new Matrix();
								container.matrix.setTranslate(-translateX / fitScale, -translateY / fitScale);
								container.matrix.postScale(fitScale, fitScale);
								
								//Draw the preview with the fitted matrix
								Bitmap preview = generatePreviewBitmap(bitmap, globalScale, 1);
								bitmap.recycle();                   //Recycle this bitmap as we no longer need it
								if (preview != null)
								{
									container.bitmap = preview;
								}
								else
								{
									success = false;
									ClassTagHolder.warn("Layer", "populateLayerWithImage() Bitmap not created!");
								}
							}
							else
							{
								// A null bitmap or a zero-size layer fails without a log and
								// leaves the previous container in place.
								success = false;
							}
						}
						else
						{
							success = false;
							ClassTagHolder.warn("Layer", "populateLayerWithImage() Bitmap is null");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						success = false;
					}
					
					if (success)
					{
						// Listeners hear only about successful loads. A null onComplete is
						// skipped.
						notifyLayersModified();
					}
					if (onComplete != null)
					{
						onComplete.onComplete(success);
					}
				}
			});
		}
	}
	
	public void removeImage()
	{
		container = null;
		// Listeners are told even when the layer had no image.
		notifyLayersModified();
	}
	
	public void setColor(String color)
	{
		this.color = color;
	}
	
	public void setContainer(LayerImageContainer container)
	{
		this.container = container;
	}
	
	public void setEditText(EditText editText)
	{
		this.editText = editText;
	}
	
	public void setFont(Font font)
	{
		this.font = font;
	}
	
	public void setFontHAlignment(FontHAlignment fontHAlignment)
	{
		this.fontHAlignment = fontHAlignment;
	}
	
	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}
	
	public void setFontVAlignment(FontVAlignment fontVAlignment)
	{
		this.fontVAlignment = fontVAlignment;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public void setZIndex(int zIndex)
	{
		this.zIndex = zIndex;
	}
	
	/**
	 * The keys mirror the JSON constructor. The type and alignments are written as upper-case enum
	 * names, which the constructor reads case-insensitively. putOpt skips null values, so absent
	 * URLs come back as null and an absent DefaultText comes back as "".
	 */
	public JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.putOpt("Id", id);
			json.putOpt("Type", type.name());
			json.putOpt("ZIndex", zIndex);
			json.putOpt("X1", x1);
			json.putOpt("Y1", y1);
			json.putOpt("X2", x2);
			json.putOpt("Y2", y2);
			// As in the JSON constructor, text attributes are written only for text layers.
			if (type == LayerType.TEXT)
			{
				json.putOpt("Text", text);
				json.putOpt("DefaultText", defaultText);
				json.putOpt("Color", color);
				if (font != null)
				{
					json.putOpt("FontName", font.getServerName());
				}
				json.putOpt("FontSize", fontSize);
				if (fontHAlignment != null)
				{
					json.putOpt("FontHAlignment", fontHAlignment.name());
				}
				if (fontVAlignment != null)
				{
					json.putOpt("FontVAlignment", fontVAlignment.name());
				}
			}
			json.putOpt("BackgroundImageUrl", backgroundImageUrl);
			json.putOpt("OverlayImageUrl", overlayImageUrl);
			json.putOpt("IncludeInPrint", includeInPrint);
			json.putOpt("ResolutionWarningDismissed", resolutionWarningDismissed);
			if (container != null)
			{
				json.putOpt("Container", container.toJson());
			}
			json.putOpt("AddedByUser", addedByUser);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the Parcel constructor field for field.
		dest.writeString(id);
		dest.writeValue(type);
		dest.writeInt(zIndex);
		dest.writeInt(x1);
		dest.writeInt(y1);
		dest.writeInt(x2);
		dest.writeInt(y2);
		dest.writeString(text);
		dest.writeString(defaultText);
		dest.writeString(color);
		// The font travels as its server name and is looked up again with Font.getFont when read.
		dest.writeString(font != null ? font.getServerName() : null);
		dest.writeInt(fontSize);
		dest.writeValue(fontHAlignment);
		dest.writeValue(fontVAlignment);
		dest.writeString(backgroundImageUrl);
		dest.writeString(overlayImageUrl);
		dest.writeByte((byte)(includeInPrint ? 1 : 0));
		dest.writeByte((byte)(resolutionWarningDismissed ? 1 : 0));
		dest.writeParcelable(container, 0);
		dest.writeByte((byte)(addedByUser ? 1 : 0));
	}
	
	/**
	 * Used by the platform to rebuild layers through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Layer> CREATOR = new Parcelable.Creator<Layer>()
	{
		@Override
		public Layer createFromParcel(Parcel source)
		{
			return new Layer(source);
		}
		
		@Override
		public Layer[] newArray(int size)
		{
			return new Layer[size];
		}
	};
}
