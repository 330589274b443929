// Stand-in for the gifprogressbar library's GifView (Maven Central doesn't serve it): an ImageView that shows
// the image it is given.
package lal.adhish.gifprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class GifView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
