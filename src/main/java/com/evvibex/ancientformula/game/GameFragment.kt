/*
 * Runs a three-reel slot game in which each reel is a RecyclerView whose adapter repeats a
 * shuffled list of fruit images across a practically endless range of positions. A spin deducts
 * the typed bet from the score, refills and reshuffles the three lists, attaches fresh adapters
 * and smooth-scrolls each reel toward its last position. It then schedules a per-reel end action
 * after a fixed delay. The fields scores, bet, inGame and curLine are shared by the click handlers
 * and the win and lose helpers. fillArrays must run before runGame, and runGame before startSpin,
 * because each step uses the lists or adapters the previous one prepared.
 */
package com.evvibex.ancientformula.game

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvibex.ancientformula.R

class GameFragment(val action: (Int) -> Unit = {}) : Fragment() {

    lateinit var mainView: View

    // Views
    lateinit var rvColum1: RecyclerView
    lateinit var rvColum2: RecyclerView
    lateinit var rvColum3: RecyclerView
    lateinit var tvInfo: TextView // infoTextView
    lateinit var tvScores: TextView // scorsTextView
    lateinit var btnSpin: Button
    lateinit var btnRestart: ImageButton
    lateinit var btnLine1: Button
    lateinit var btnLine2: Button
    lateinit var btnLine3: Button
    lateinit var line1: View
    lateinit var line2: View
    lateinit var line3: View
    lateinit var edBet: EditText

    // Лейаут менеджеры рв
    lateinit var layoutManagerRv1: LinearLayoutManager
    lateinit var layoutManagerRv2: LinearLayoutManager
    lateinit var layoutManagerRv3: LinearLayoutManager

    // Логика
    var inGame: Boolean = false
    var bet: Int = 0
    // Starts at 1000 and goes back to 1000 on restart and after a losing bet.
    var scores: Int = 1000
    // Index of the chosen line, 0 to 2, set by the three line buttons.
    var curLine: Int = 1

    // After fillArrays each list holds the 8 bank images plus 6 copies of one lucky image, 14
    // entries in all.
    val arrayFruits1 = ArrayList<Int>()
    val arrayFruits2 = ArrayList<Int>()
    val arrayFruits3 = ArrayList<Int>()
    val bankArray = arrayOf(
        R.drawable.frugrfomnm,
        R.drawable.frubxm, R.drawable.fruykrk,
        R.drawable.frumrjuhl,
        R.drawable.fruzkjnkmso, R.drawable.fruyryl,
        R.drawable.frurcygh, R.drawable.frulhoar
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainView = inflater.inflate(R.layout.gamdxl, container, false)

        // Initialization
        tvScores = mainView.findViewById(R.id.tvScores)
        rvColum1 = mainView.findViewById(R.id.rvColum1)
        rvColum2 = mainView.findViewById(R.id.rvColum2)
        rvColum3 = mainView.findViewById(R.id.rvColum3)
        tvInfo = mainView.findViewById(R.id.tvInfo)
        btnSpin = mainView.findViewById(R.id.btnSpin)
        btnRestart = mainView.findViewById(R.id.btnRestart)
        btnLine1 = mainView.findViewById(R.id.btnLine1)
        btnLine2 = mainView.findViewById(R.id.btnLine2)
        btnLine3 = mainView.findViewById(R.id.btnLine3)
        line1 = mainView.findViewById(R.id.lineView1)
        line2 = mainView.findViewById(R.id.lineView2)
        line3 = mainView.findViewById(R.id.lineView3)
        edBet = mainView.findViewById(R.id.edBet)

        // making non scrollable RecyclerView
        layoutManagerRv1 = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        layoutManagerRv2 = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        layoutManagerRv3 = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        rvColum1.layoutManager = layoutManagerRv1
        rvColum2.layoutManager = layoutManagerRv2
        rvColum3.layoutManager = layoutManagerRv3

        // Logic
        btnSpin.setOnClickListener {
            if (inGame) return@setOnClickListener

            if (edBet.text.toString().isEmpty()) return@setOnClickListener

            // Text that is not an integer aborts the spin before any score changes.
            bet = edBet.text.toString().toIntOrNull() ?: return@setOnClickListener
            scores -= bet
            showScores()

            // A bet that uses up the score ends the round without spinning: with 300 points and a
            // bet of 300 the score hits 0, "You lose" is shown and the score resets to 1000. The
            // label keeps showing 0 until the next showScores call.
            if (scores <= 0) {
                showLose()
                scores = 1000 // restart attempts if you lose
            } else {
                startGame()
            }
        }

        btnRestart.setOnClickListener {
            scores = 1000
            showScores()
        }

        btnLine1.setOnClickListener {
            line3.visibility = View.INVISIBLE
            line2.visibility = View.INVISIBLE
            line1.visibility = View.VISIBLE
            curLine = 0
        }

        btnLine2.setOnClickListener {
            line3.visibility = View.INVISIBLE
            line2.visibility = View.VISIBLE
            line1.visibility = View.INVISIBLE
            curLine = 1
        }

        btnLine3.setOnClickListener {
            line3.visibility = View.VISIBLE
            line2.visibility = View.INVISIBLE
            line1.visibility = View.INVISIBLE
            curLine = 2
        }

        fillArrays()
        runGame()
        showScores()

        return mainView
    }

    fun playSlotSound() {
        // context!! throws if the fragment is detached; the application context keeps the player
        // from holding the fragment's context.
        val mp = MediaPlayer.create(context!!.applicationContext, R.raw.roul_sound)
        // Each call creates its own player, and it is released once playback finishes.
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }
    fun playWinSound() {
        val mp = MediaPlayer.create(context!!.applicationContext, R.raw.coin_sound)
        mp.setOnCompletionListener { it.release() }
        mp.start()
    }

    fun startGame() {
        inGame = true
        playSlotSound()
        tvInfo.text = ""
        fillArrays()
        runGame()
        startSpin()
    }

    /**
     * Заполняем наши массивы
     * В начало массивов кладем массив картинок
     * Рандомом выбираем одну из картинок и добавляем ее в конец массивов шесть раз
     */
    fun fillArrays() {
        // Clearing first keeps the lists at 14 entries across repeated spins.
        arrayFruits1.clear(); arrayFruits2.clear(); arrayFruits3.clear()
        bankArray.forEach { arrayFruits1.add(it); arrayFruits2.add(it); arrayFruits3.add(it) }
        // One lucky image is shared by all three reels, so after shuffling it fills 7 of the 14
        // slots in each list: its bank copy plus 6 extra copies.
        val luckyElem = bankArray.random()
        for (i in 0..5) {
            arrayFruits1.add(luckyElem)
            arrayFruits2.add(luckyElem)
            arrayFruits3.add(luckyElem)
        }
    }

    /**
     *  Перемешиваем массивы
     *  Устанавливаем адаптер на рв
     *  Убираем возможный скрол слушатель
     */
    fun runGame() {
        // mixing
        arrayFruits1.shuffle();arrayFruits2.shuffle();arrayFruits3.shuffle()
        // Adapters are rebuilt on every spin so each reel shows its newly shuffled list.
        val adapter1 = SlotAdapter(context!!, arrayFruits1)
        val adapter2 = SlotAdapter(context!!, arrayFruits2)
        val adapter3 = SlotAdapter(context!!, arrayFruits3)
        rvColum1.adapter = adapter1
        rvColum2.adapter = adapter2
        rvColum3.adapter = adapter3
        rvColum1.setOnScrollListener(null)
    }

    /**
     * Кастом скрола
     * Скролим к последней картинке
     * Add custom action to apply when recycler view scroll end
     */
    private fun startSpin() {
        rvColum1.post {
            val count = rvColum1.adapter!!.itemCount
            // The target is Integer.MAX_VALUE - 1 = 2147483646, and 2147483646 % 14 = 0, so with
            // 14-entry lists that position shows data[0] of the shuffled list.
            rvColum1.smoothScrollToPosition(count - 1)
            // The 9000 ms delay ends reel 1 first; reel 2 waits 9500 ms.
            endScroll(rvColum1, arrayFruits1, 9000L, Reel1EndAction)
        }
        rvColum2.post {
            val count2 = rvColum2.adapter!!.itemCount
            rvColum2.smoothScrollToPosition(count2 - 1)
            endScroll(rvColum2, arrayFruits2, 9500L, Reel2EndAction)
        }
        rvColum3.post(Reel3SpinClosure(this))
    }

    /**
     * По истечении дилея обрабатывает окончание скрола рва
     *
     * @param rv - скролимый рв
     * @param data - массив данных рва
     * @param delay - дилей
     * @param endAction - действие, вызывающееся после скрола
     */
    internal fun endScroll(rv: RecyclerView, data: ArrayList<Int>, delay: Long, endAction: ()->Unit) {
        // The no-argument Handler uses the looper of the calling thread, which is the main thread
        // when called from a post runnable.
        val handler = Handler()
        handler.postDelayed(EndScrollClosure(rv, data, endAction), delay)
    }

    internal fun showWin() {
        tvInfo.text = "You win!!"
        // The bet was already taken at spin time, so a win nets +bet: 1000 with a bet of 100 drops
        // to 900, then rises to 1100.
        scores += bet*2
        showScores()

        playWinSound()
    }

    internal fun showLose() {
        tvInfo.text = "You lose"
        showScores()
    }

    private fun showScores() {
        tvScores.text = "Scores: $scores"
    }

    inner class ScrollListener(val manager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Positions grow without limit because the adapter reports Integer.MAX_VALUE items.
            val pos = manager.findFirstVisibleItemPosition()

            // All three lists have the same length, so arrayFruits1.size serves every reel. At
            // position 28 with 14 entries, 28 % 14 = 0 and the reel jumps back to 0. Both
            // positions show data[0], so the jump changes no image.
            if (
                pos != 0 &&
                pos % arrayFruits1.size == 0
            ) {
                recyclerView.layoutManager!!.scrollToPosition(0)
            }
        }
    }

    // Binds one list of drawable IDs to a reel, wrapping positions so the list repeats endlessly.
    class SlotAdapter(val context: Context, val data: ArrayList<Int>) :
        RecyclerView.Adapter<SlotAdapter.SlotHolder>() {

        val inflater: LayoutInflater = LayoutInflater.from(context)

        class SlotHolder(v: View) : RecyclerView.ViewHolder(v) {
            // The !! makes a missing imageSlot view fail at holder creation instead of at bind
            // time.
            val imageView = v.findViewById<ImageView>(R.id.imageSlot)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotHolder {
            val view: View = inflater.inflate(R.layout.slobqnjakwlki, parent, false)
            return SlotHolder(view)
        }

        override fun onBindViewHolder(holder: SlotHolder, position: Int) {
            val imageView = holder.imageView
            // pos wraps the position into the list: position 17 in a 14-entry list shows data[3].
            imageView.setImageResource(data[pos(position)])
        }

        private fun pos(input: Int): Int {
            return input % data.size
        }

        override fun getItemCount(): Int {
            // A huge count lets the reel scroll far in one direction while pos keeps every index
            // valid.
            return Integer.MAX_VALUE
        }

    }

}
