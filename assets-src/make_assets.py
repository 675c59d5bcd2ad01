#!/usr/bin/env python3
"""Makes the game's own files (src/main/assets/res/**, src/main/res/raw/*.wav) from the plain
lists in this folder: placeholder art, small data files, two tiny maps, silent sounds.

    python3 assets-src/make_assets.py        (needs Python 3 with Pillow: pip install pillow)

No real art: every image is one solid shape (a filled rectangle or circle) in a colour of its
own, with its word drawn on it where it is a word, a button or a digit. Formats are the ones the
code's readers parse (see each writer below for the reader it serves).

  images/<pack>.txt   names of each ImageReader library (HD/tool/ImageReader.DATA), one a line;
                      a line may add a size and a kind: "name WxH [rect|circle|frame|text|digits]"
  data/*.txt          the text data files, copied with \r\n line ends
"""
import os
import struct
import sys
import wave
import zlib
import hashlib
import colorsys
from io import BytesIO

from PIL import Image, ImageDraw, ImageFont

HERE = os.path.dirname(os.path.abspath(__file__))
REPO = os.path.dirname(HERE)
OUT = os.path.join(REPO, 'src', 'main', 'assets', 'res')
SRC = os.path.join(OUT, 'source')
RAW = os.path.join(REPO, 'src', 'main', 'res', 'raw')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'

_fonts = {}


def font(size):
    if size not in _fonts:
        try:
            _fonts[size] = ImageFont.truetype(FONT, size)
        except OSError:
            _fonts[size] = ImageFont.load_default()
    return _fonts[size]


# ---------------------------------------------------------------- streams (streamPack forms)

class Out:
    """Big-endian writer with the forms of streamPack.GameDataOutputStream."""

    def __init__(self):
        self.b = bytearray()

    def byte(self, v):
        self.b += struct.pack('>b', v if v < 128 else v - 256)
        return self

    def bool(self, v):
        return self.byte(1 if v else 0)

    def short(self, v):
        self.b += struct.pack('>h', v)
        return self

    def int(self, v):
        self.b += struct.pack('>i', v)
        return self

    def long(self, v):
        self.b += struct.pack('>q', v)
        return self

    def utf(self, s):
        data = s.encode('utf-8')  # modified UTF-8 equals UTF-8 for these texts (no NUL, BMP only)
        self.b += struct.pack('>H', len(data)) + data
        return self

    def raw(self, data):
        self.b += data
        return self

    def byte_array(self, data):        # readByteArray: unsigned short length
        self.b += struct.pack('>H', len(data)) + bytes(data)
        return self

    def byte_array_large(self, data):  # readByteArrayLarge: int length
        self.b += struct.pack('>i', len(data)) + bytes(data)
        return self

    def int_array(self, a):            # readIntArray
        self.b += struct.pack('>H', len(a))
        for v in a:
            self.int(v)
        return self

    def planar_bytes(self, rows):      # readPlanarByteArray
        self.b += struct.pack('>H', len(rows))
        for r in rows:
            self.byte_array(bytes(x & 0xff for x in r))
        return self

    def planar_shorts(self, rows):     # readPlanarShortArray
        self.b += struct.pack('>H', len(rows))
        for r in rows:
            self.b += struct.pack('>H', len(r))
            for v in r:
                self.short(v)
        return self

    def bytes(self):
        return bytes(self.b)


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


# ---------------------------------------------------------------- placeholder images

def colour(name, light=False):
    """A colour of its own for each name; the lit/pressed/on state of a control is brighter."""
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    hue = (h % 360) / 360.0
    r, g, b = colorsys.hls_to_rgb(hue, 0.62 if light else 0.36, 0.55)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


def png(img, colors=16):
    """PNG bytes, in a small palette (placeholders have few colours)."""
    buf = BytesIO()
    used = img.getcolors(colors)
    n = len(used) if used else colors
    img.quantize(colors=max(2, n), method=Image.Quantize.FASTOCTREE).save(buf, 'PNG', optimize=True)
    return buf.getvalue()


def fit_text(draw, text, w, h, start):
    size = start
    while size > 6:
        f = font(size)
        l, t, r, b = draw.textbbox((0, 0), text, font=f)
        if r - l <= w - 4 and b - t <= h - 2:
            return f, (l, t, r, b)
        size -= 1
    f = font(6)
    return f, draw.textbbox((0, 0), text, font=f)


def draw_image(w, h, kind, fill, label=None, text_fill=(255, 255, 255, 255)):
    img = Image.new('RGBA', (w, h), (0, 0, 0, 0))
    d = ImageDraw.Draw(img)
    if kind == 'circle':
        d.ellipse((0, 0, w - 1, h - 1), fill=fill)
    elif kind == 'frame':
        # a panel for the nine-slice frames (ViewFrame and the like): fill with a lighter rim
        rim = tuple(min(255, c + 70) for c in fill[:3]) + (255,)
        d.rectangle((0, 0, w - 1, h - 1), fill=rim)
        d.rectangle((2, 2, w - 3, h - 3), fill=fill)
    elif kind in ('rect', 'digits', 'button'):
        d.rectangle((0, 0, w - 1, h - 1), fill=fill)
    # 'text': the word alone, on a clear ground
    if label:
        f, (l, t, r, b) = fit_text(d, label, w, h, max(8, h - 6))
        d.text(((w - (r - l)) / 2 - l, (h - (b - t)) / 2 - t), label, font=f, fill=text_fill)
    return img


STATE_ON = ('_on', '_light', '_down', '_press', '_select', '_sel', 'light', '_b')
WORDY = ('word', 'title', 'button', 'btn', 'name')


def words_of(base):
    s = base
    for p in ('bigbutton_word_', 'button_word_', 'ui_menu_word_', 'ui_word_', 'map_word_', 'word_',
              'screen_title_', 'title_', 'amount_word_'):
        if s.startswith(p):
            s = s[len(p):]
            break
    for suf in ('_larger', '_on', '_off', '_light', '_nor'):
        if s.endswith(suf):
            s = s[:-len(suf)]
    s = s.replace('_', ' ').strip() or base
    return s[:14]


def is_on(base):
    return any(base.endswith(s) for s in ('_on', '_light', '_down', '_press', '_select', '_back'))


LIB_DEFAULT = {
    'battlemap.img': ('rect', 1280, 720), 'cover.img': ('rect', 1280, 720),
    'itemicon.img': ('rect', 40, 40), 'skillicon.img': ('circle', 44, 44),
    'battleskillicon.img': ('circle', 44, 44), 'icon.img': ('circle', 28, 28),
    'effect.img': ('circle', 48, 48), 'battleeffect.img': ('circle', 48, 48),
    'eateffect.img': ('circle', 24, 24), 'misnpceffect.img': ('circle', 24, 24),
    'inherenteffect.img': ('circle', 64, 64), 'number.img': ('digits', 14, 20),
    'word.img': ('text', 0, 22), 'mapname.img': ('text', 0, 26), 'jobicon.img': ('circle', 64, 64),
    'jobicon.png': ('circle', 20, 20), 'bust.img': ('rect', 120, 180), 'object.png': ('rect', 48, 96),
    'headstate.img': ('circle', 16, 16), 'state.img': ('circle', 24, 24), 'buff.img': ('rect', 24, 24),
    'leg.img': ('circle', 12, 12), 'paim.img': ('circle', 32, 16), 'npcaim.img': ('circle', 32, 16),
    'cloud.png': ('circle', 200, 80), 'bigmap.img': ('rect', 600, 400), 'smallmap.img': ('rect', 24, 24),
    'face.png': ('circle', 32, 32), 'status.png': ('circle', 24, 24), 'stone.png': ('circle', 32, 32),
    'missionline.img': ('rect', 8, 8), 'collectshow.img': ('rect', 48, 48),
    'expeditionskill.img': ('circle', 44, 44), 'worldboss.img': ('rect', 120, 120),
    'licon.img': ('circle', 40, 40),
}


def spec(pack, name):
    """(kind, w, h, label) for a name with no size in its list: by the library and the name."""
    base = name[:-4] if name.endswith('.png') else name
    low = base.lower()
    kind, w, h = LIB_DEFAULT.get(pack, ('rect', 48, 48))
    label = None
    if pack == 'number.img' or low.startswith('num_'):
        ch = base.rsplit('_', 1)[-1]
        return 'digits', 14 if len(ch) == 1 else 10 * len(ch), 20, ch
    if pack in ('word.img', 'mapname.img') or low.startswith(('word', 'map_word', 'button_word',
                                                             'bigbutton_word', 'ui_word', 'ui_menu_word',
                                                             'amount_word', 'make_word')):
        label = words_of(base)
        return 'text', max(24, 12 * len(label)), h if pack in ('word.img', 'mapname.img') else 22, label
    if any(k in low for k in ('background', 'bg', 'backdrop', 'curtain', 'cover')) and pack not in ('itemicon.img',):
        return 'rect', 480, 320, None
    if any(k in low for k in ('rect', 'frame', 'board', 'plank', 'plate', 'round', 'tip', 'paper', 'block')) \
            or low in ('r', 'f', 'ff'):
        return 'frame', 24, 24, None
    if any(k in low for k in ('button', 'btn')):
        return 'rect', 120, 44, None   # the code draws its word image over it
    if low.startswith(('screen_title', 'title')):
        label = words_of(base)
        return 'rect', max(80, 12 * len(label)), 30, label
    if 'line' in low:
        return 'rect', 120, 2, None
    if any(k in low for k in ('strip', 'bar', 'progress', 'exp', 'slip')):
        return 'rect', 160, 14, None
    if 'shadow' in low:
        return 'circle', 40, 14, None
    if 'arrow' in low:
        return 'rect', 20, 20, None
    if 'icon' in low:
        return 'circle', 40, 40, None
    if pack in ('itemicon.img', 'skillicon.img', 'battleskillicon.img', 'jobicon.img', 'object.png',
                'mapname.img') and low.isdigit():
        label = base
    return kind, w, h, label


def make_image(pack, name, size=None, kind=None):
    k, w, h, label = spec(pack, name)
    if size:
        w, h = size
    if kind:
        k = kind
    base = name[:-4]
    on = is_on(base)
    # a battle effect is light, so it shows on the battle's (dark) background
    fill = colour(pack + name.replace('_on', '').replace('_off', '').replace('_light', ''),
                  light=on or pack == 'battleeffect.img')
    if k == 'text':
        label = label or words_of(base)
        text_fill = (255, 230, 90, 255) if on else (255, 255, 255, 255)
        img = draw_image(w, h, 'text', fill, label, text_fill)
    elif k == 'digits':
        img = draw_image(w, h, 'rect', (0, 0, 0, 0), label, colour(pack + base[:-1], light=True))
    elif k == 'strip':  # digit strip cut into ten by width (battle.DamageShow, effect Number)
        img = Image.new('RGBA', (w, h), (0, 0, 0, 0))
        d = ImageDraw.Draw(img)
        cw = w // 10
        for i in range(10):
            f, (l, t, r, b) = fit_text(d, str(i), cw, h, h - 2)
            d.text((i * cw + (cw - (r - l)) / 2 - l, (h - (b - t)) / 2 - t), str(i), font=f,
                   fill=colour(name, light=True))
    else:
        img = draw_image(w, h, k, fill, label)
    return png(img)


def pack_bytes(entries):
    """torleNia.ImageManage pack: int count; per entry UTF name, int length, PNG bytes."""
    o = Out().int(len(entries))
    for name, data in entries:
        o.utf(name).int(len(data)).raw(data)
    return o.bytes()


def read_list(path):
    items = []
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if not line or line.startswith('#'):
                continue
            parts = line.split()
            size = None
            kind = None
            for p in parts[1:]:
                if 'x' in p and p.replace('x', '').isdigit():
                    size = tuple(int(v) for v in p.split('x'))
                else:
                    kind = p
            items.append((parts[0], size, kind))
    return items


def map_sheet(name):
    """map.img map.png / mapb.png: 48x48 tiles in rows of 16 (map.mapcell.CellManage cuts it;
    Mapclass.dynamic names tiles up to 239). Tile 1 grass, 2 path, 3 water, 4 wall, 5 door."""
    cols, rows, t = 16, 15, 48
    img = Image.new('RGBA', (cols * t, rows * t), (0, 0, 0, 0))
    d = ImageDraw.Draw(img)
    fixed = {0: (70, 140, 60), 1: (170, 140, 90), 2: (50, 100, 190), 3: (95, 95, 100), 4: (150, 60, 160)}
    for i in range(cols * rows):
        c = fixed.get(i)
        if c is None:
            c = colour('%s%d' % (name, i))[:3]
        x, y = (i % cols) * t, (i // cols) * t
        d.rectangle((x, y, x + t - 1, y + t - 1), fill=tuple(max(0, v - 25) for v in c) + (255,))
        d.rectangle((x + 1, y + 1, x + t - 2, y + t - 2), fill=c + (255,))
    return png(img, 256)


SPECIAL = {
    ('map.img', 'map.png'): lambda: map_sheet('map'),
    ('map.img', 'mapb.png'): lambda: map_sheet('mapb'),
}


def make_packs():
    total = 0
    for fn in sorted(os.listdir(os.path.join(HERE, 'images'))):
        if not fn.endswith('.txt'):
            continue
        pack = fn[:-4]
        entries = []
        for name, size, kind in read_list(os.path.join(HERE, 'images', fn)):
            special = SPECIAL.get((pack, name))
            entries.append((name, special() if special else make_image(pack, name, size, kind)))
        data = pack_bytes(entries)
        write(os.path.join(SRC, pack), data)
        total += len(data)
    return total


# ---------------------------------------------------------------- role actions (package action)

# Part ids a role can wear: bodies 1..8 (ActRole draws body 2); cloth and hair as the create
# screen sends them (1..8) and as it shows them (its CLOTH and HAIR tables, 9..23); weapons 1..8.
BODIES = list(range(1, 9))
CLOTHS = list(range(1, 25))
HAIRS = list(range(1, 25))
WEAPONS = list(range(1, 9))
ACTS = 64  # acts 0..8 walk/stand by direction, 9.. battle acts: each one frame here


def make_actions():
    """ /res/source/action.dat (action.ActionData) and the part packs that action.ImageControl
    opens from local storage: "<layer><id>.img" holding "<state>.png", "weaponlight<id>.img".
    Every act has one frame: list entry 0 (layer layout 0, paint list 0, flip 0, frame 0), picture
    offset (0, 0); every part's frame data is {state 0, turn 0, x, y} (weapons: {id, state, turn,
    x, y}); the hair's sit table is one row, so the frame's own state is used."""
    ints, arrs, planar = [], [], []
    for act in range(ACTS):
        ints.append(('act%d' % act, [0]))
        planar.append(('pic%d' % act, [[0, 0]]))
    parts = {1: (BODIES, (-20, -14), (40, 64)), 2: (CLOTHS, (-18, 10), (36, 28)),
             3: (HAIRS, (-20, -20), (40, 16)), 4: (WEAPONS, (14, 0), (10, 40))}
    files = []
    for layer, (ids, (x, y), (w, h)) in parts.items():
        for pid in ids:
            if layer == 4:
                arrs.append(('part%d_%d_0_0' % (layer, pid), [pid, 0, 0, x, y]))
            else:
                arrs.append(('part%d_%d_0_0' % (layer, pid), [0, 0, x, y]))
            if layer in (3, 5, 6, 7):
                planar.append(('sit%d_%d_0' % (layer, pid), [[0, 0, 0, 0]]))
            fill = colour('part%d_%d' % (layer, pid), light=(layer == 1))
            img = draw_image(w, h, 'circle' if layer == 3 else 'rect', fill)
            name = '%d%d.img' % (layer, pid)
            write(os.path.join(SRC, name), pack_bytes([('0.png', png(img))]))
            files.append(name)
    arrs.append(('light1', [0, 0, 0, 0]))
    for wid in WEAPONS:
        name = 'weaponlight%d.img' % wid
        img = draw_image(16, 16, 'circle', (255, 255, 180, 160))
        write(os.path.join(SRC, name), pack_bytes([('0.png', png(img))]))
        files.append(name)
    o = Out()
    o.int(len(ints))
    for k, v in ints:
        o.utf(k).int_array(v)
    o.int(len(arrs))
    for k, v in arrs:
        o.utf(k).byte_array(bytes(x & 0xff for x in v))
    o.int(len(planar))
    for k, v in planar:
        o.utf(k).planar_bytes(v)
    write(os.path.join(SRC, 'action.dat'), o.bytes())
    return files


# ---------------------------------------------------------------- maps (package map)

GRASS, PATH, WATER, WALL, DOOR_TILE = 1, 2, 3, 4, 5   # one-based tile numbers of map.png
FREE, BLOCKED = 0x00, 0x10                            # type byte: high nibble = collision


def map_file(cols, rows, start, tiles, objects):
    """<n>.map as map.Map.initMapData reads it: short (skipped), then a large byte array of
    short cols, short rows, int blocks, blocks of 5 bytes {col, row, tile 1, tile 2, type},
    int objects, objects {byte type, int key, fields by type}. The start cell's block is written
    first: the stand-in server places a new role on the first free block of the file."""
    body = Out().short(cols).short(rows)
    cells = [(c, r) for r in range(rows) for c in range(cols)]
    cells.remove(start)
    cells.insert(0, start)
    body.int(len(cells))
    for c, r in cells:
        tile, blocked = tiles(c, r)
        body.byte(c).byte(r).byte(tile).byte(0).byte(BLOCKED if blocked else FREE)
    body.int(len(objects))
    for obj in objects:
        kind = obj[0]
        body.byte(kind).int(obj[1])
        if kind == 1:    # Map.PTOBJ: picture, col, row
            body.byte(obj[2]).byte(obj[3]).byte(obj[4])
        elif kind == 2:  # Map.CHUAN (door): picture, col, row, UTF name, byte level
            body.byte(obj[2]).byte(obj[3]).byte(obj[4]).utf(obj[5]).byte(obj[6])
    return Out().short(1).byte_array_large(body.bytes()).bytes()


# larger than the screen (1280x720 is 27x15 cells of 48) with the three spare cells map.Map keeps
MAP1 = dict(cols=40, rows=26, start=(8, 13), door=(36, 13), to=2)
MAP2 = dict(cols=36, rows=24, start=(5, 12), door=(2, 12), to=1)


def bordered(cols, rows, extra=()):
    def tiles(c, r):
        if c == 0 or r == 0 or c == cols - 1 or r == rows - 1:
            return WALL, True
        if (c, r) in extra:
            return WATER, True
        return (PATH if r == rows // 2 else GRASS), False
    return tiles


def make_maps():
    pond = {(c, r) for c in range(16, 21) for r in range(4, 8)}
    m1 = map_file(MAP1['cols'], MAP1['rows'], MAP1['start'], bordered(MAP1['cols'], MAP1['rows'], pond), [
        (1, 0, 1, 10, 6), (1, 0, 1, 26, 19), (1, 0, 2, 5, 20), (1, 0, 3, 24, 9),
        (2, 1, 4, MAP1['door'][0], MAP1['door'][1], '神恩大陆', 1)])
    m2 = map_file(MAP2['cols'], MAP2['rows'], MAP2['start'], bordered(MAP2['cols'], MAP2['rows']), [
        (1, 0, 1, 12, 6), (1, 0, 3, 20, 17),
        (2, 1, 4, MAP2['door'][0], MAP2['door'][1], '太阳城', 1)])
    write(os.path.join(SRC, '1.map'), m1)
    write(os.path.join(SRC, '2.map'), m2)
    # maparea2.map (Map.initMapAreaType: maps 2 and 9..13 have one): rows of area types per cell,
    # area 1 on the west half, 2 on the east half
    area = [[1 if c < MAP2['cols'] // 2 else 2 for c in range(MAP2['cols'])] for r in range(MAP2['rows'])]
    write(os.path.join(SRC, 'maparea2.map'), Out().planar_bytes(area).bytes())
    return ['1.map', '2.map', 'maparea2.map']


def make_objects():
    """object.dat (Object.ObjectManage): byte count, (count + 1) int offsets, entries as byte
    arrays; offset i counts from just after itself to entry i. Entry kind 0 (one image):
    byte 0, byte picture (object.png "<n>.png"), offcol, offrow, offx, offy, angle, downy."""
    entries = []
    for pic in (1, 2, 3, 4):   # 1-3 trees and a rock, 4 the door's arch
        entries.append(Out().byte(0).byte(pic).byte(0).byte(0).byte(0).byte(48).byte(0).byte(0).bytes())
    # 249 the opened box (BoxObject.OpenBox), picture 5; objects are numbered by their place in the
    # file, so 5-248 stand between as plain copies of it
    entries += [Out().byte(0).byte(5).byte(0).byte(0).byte(0).byte(48).byte(0).byte(0).bytes()] * 245
    n = len(entries)
    head = 1 + 4 * (n + 1)
    o = Out().byte(n)
    pos = head
    starts = []
    for e in entries:
        starts.append(pos)
        pos += 2 + len(e)
    for i in range(n + 1):
        start = starts[i] if i < n else pos
        o.int(start - (1 + 4 * i + 4))
    for e in entries:
        o.byte_array(e)
    write(os.path.join(SRC, 'object.dat'), o.bytes())
    return ['object.dat']


# ---------------------------------------------------------------- frame pictures (other.PictureControl)

def picture(frames):
    """int count; per frame UTF id, int x, int y, int delay, byte mirror, int rotation,
    int length, PNG bytes, UTF sound (other.FrameInfo)."""
    o = Out().int(len(frames))
    for i, (img, x, y) in enumerate(frames):
        data = png(img)
        o.utf(str(i)).int(x).int(y).int(2).byte(0).int(0).int(len(data)).raw(data).utf('')
    return o.bytes()


def make_pictures():
    for name, fill in (('log.img', (240, 200, 60, 255)), ('quickeffecta.img', (90, 200, 255, 200)),
                       ('quickeffectb.img', (255, 120, 90, 200))):
        frames = [(draw_image(32 + 8 * i, 32 + 8 * i, 'circle', fill), -16 - 4 * i, -16 - 4 * i) for i in range(3)]
        write(os.path.join(SRC, name), picture(frames))


def make_monster_packs():
    """monsteraction*.img (dalteTec.ImageControlG): packs of the numbered pieces the special
    monsters ask for ("<n>.png", "<n>-1.png", "<n>-2.png") and the named ones."""
    import re
    ids = set()
    java = os.path.join(REPO, 'src', 'main', 'java')
    for dp, dn, fns in os.walk(java):
        for fn in fns:
            if fn.endswith('.java'):
                with open(os.path.join(dp, fn), encoding='utf-8') as f:
                    ids.update(re.findall(r'/res/source/(monsteraction\w*\.img)', f.read()))
    # bases the classes count from (0, 10, 20, 30, 100, 200, 300, 400) and the pieces after them
    nums = list(range(0, 41)) + [b + i for b in (100, 200, 300, 400) for i in range(16)]
    names = ['%d.png' % i for i in nums] + ['%d-%d.png' % (i, k) for i in range(0, 31) for k in (1, 2)]
    names += ['yingzi%d.png' % i for i in range(10)] + ['smoke%d.png' % i for i in range(10)] + ['eye.png']
    for pack in sorted(ids):
        entries = []
        for n in names:
            img = draw_image(12, 12, 'circle', colour(pack + n))
            entries.append((n, png(img)))
        write(os.path.join(SRC, pack), pack_bytes(entries))
    return sorted(ids)


def make_plain_pngs():
    """Images opened directly by path (javax.microedition.lcdui.Image.createImage("/res/...")). """
    write(os.path.join(OUT, 'r.png'), png(draw_image(24, 24, 'frame', colour('r'))))
    write(os.path.join(OUT, 'a.png'), png(draw_image(48, 48, 'rect', colour('a'))))
    write(os.path.join(OUT, 'notiefy_frame.png'), png(draw_image(24, 24, 'frame', colour('notiefy'))))
    # other.WarningScreen opens these from local storage (listed in config.txt)
    write(os.path.join(SRC, 'warning.png'), png(draw_image(480, 270, 'frame', colour('warning'))))
    write(os.path.join(SRC, 'warning_exit_btn.png'), png(draw_image(120, 44, 'rect', colour('warning_exit'), 'Exit')))
    # A.begin.Begin's age badge button, which opens the age notice
    write(os.path.join(OUT, '8+bs.png'), png(draw_image(96, 60, 'rect', (40, 150, 70, 255), '8+')))


# ---------------------------------------------------------------- data files

JOBS = {  # id: (name as HD.data.JobData names it, skills)
    2: ('剑士', [1, 2, 3]), 3: ('卫士', [4, 5]), 4: ('武者', [6, 7]), 5: ('狂战士', [8, 9]),
    6: ('骑士', [10, 11]), 7: ('弓手', [12, 13]), 9: ('祭司', [14, 15]), 10: ('刺客', [16, 17]),
}

SKILLS = [  # id, type (0 passive), kind, function type (1 magic), name, icon, explain
    (1, 1, 1, 0, '重斩', 1, '对单个敌人造成强力物理伤害'),
    (2, 1, 1, 0, '横扫', 2, '对一排敌人造成物理伤害'),
    (3, 0, 0, 0, '剑术精通', 3, '提升物理攻击力'),
    (4, 1, 2, 0, '守护', 4, '提升自身防御'),
    (5, 0, 0, 0, '坚韧', 5, '提升生命上限'),
    (6, 1, 1, 0, '连击', 6, '连续攻击敌人两次'),
    (7, 0, 0, 0, '武道', 7, '提升命中'),
    (8, 1, 1, 0, '狂怒', 8, '提升攻击降低防御'),
    (9, 1, 1, 0, '旋风斩', 9, '攻击全体敌人'),
    (10, 1, 2, 0, '冲锋', 10, '冲向敌人造成伤害'),
    (11, 0, 0, 0, '骑术', 11, '提升速度'),
    (12, 1, 1, 0, '穿透射击', 12, '射穿一列敌人'),
    (13, 1, 1, 0, '多重箭', 13, '同时射出三支箭'),
    (14, 1, 3, 1, '治疗术', 14, '恢复一名队友的生命'),
    (15, 1, 3, 1, '祝福', 15, '提升全队防御'),
    (16, 1, 1, 0, '背刺', 16, '对单个敌人造成暴击'),
    (17, 0, 0, 0, '闪避', 17, '提升闪避'),
    (31, 1, 2, 0, '防御', 31, '本回合受到的伤害减半'),   # the defence every tactic list has (TacticalScreen)
]

PROPS = [  # type, id, value, name, icon, grade, level, function, stack, sell price, explain
    (1, 1, 0, '小红药水', 1, 1, 1, 2, 99, 5, '恢复100点生命'),
    (1, 2, 0, '小蓝药水', 2, 1, 1, 2, 99, 5, '恢复50点魔法'),
    (1, 3, 0, '回城卷轴', 3, 1, 1, 2, 20, 10, '回到城市'),
    (2, 1, 0, '铁剑', 4, 1, 1, 0, 1, 20, '普通的铁剑'),
    (3, 1, 0, '布衣', 5, 1, 1, 0, 1, 15, '普通的布衣'),
    (4, 1, 0, '铁矿石', 6, 1, 1, 0, 99, 2, '打造武器的材料'),
    (7, 1, 0, '新手剑', 4, 1, 1, 1, 1, 20, '新手用的剑'),
    (7, 2, 0, '新手布衣', 5, 1, 1, 1, 1, 15, '新手穿的布衣'),
]


def text_file(name, text):
    write(os.path.join(SRC, name), text.replace('\r\n', '\n').replace('\n', '\r\n').encode('utf-8'))


def make_data():
    files = []

    def add(name, data):
        write(os.path.join(SRC, name), data)
        files.append(name)

    # text files written out of data/*.txt as they are (\r\n line ends)
    for fn in sorted(os.listdir(os.path.join(HERE, 'data'))):
        with open(os.path.join(HERE, 'data', fn), encoding='utf-8') as f:
            text_file(fn, f.read())
        if fn != 'age_appropriate.dat':   # read from the assets directly
            files.append(fn)

    # jobinfo.dat (TxtConfigReader paragraphs "[<job>职业说明]" etc.; CreateRoleScreen,
    # TransferScreen, SkillInfoScreen)
    lines = []
    for jid, (name, skills) in sorted(JOBS.items()):
        sk = '、'.join(s[4] for s in SKILLS if s[0] in skills)
        lines += ['[%s职业说明]' % name, '%s是冒险者的一种职业。' % name, '擅长的技能：%s。' % sk,
                  '[%s职业特性]' % name, '攻击：%s' % ('高' if jid in (2, 4, 5, 10) else '中'),
                  '防御：%s' % ('高' if jid in (3, 6) else '中'),
                  '[%s职业成长]' % name, '每级提升力量与体质。', '']
    text_file('jobinfo.dat', '\n'.join(lines))
    files.append('jobinfo.dat')

    # skill.dat (HD.service.SKILL): int header, short count, per skill short id, byte type,
    # byte kind, byte function type, UTF name, short icon, UTF explain, boolean only
    o = Out().int(1).short(len(SKILLS))
    for sid, typ, kind, fn, name, icon, explain in SKILLS:
        o.short(sid).byte(typ).byte(kind).byte(fn).utf(name).short(icon).utf(explain).bool(False)
    add('skill.dat', o.bytes())

    # profess<job>.dat (HD.service.PROFESSION): int, byte, UTF, UTF, byte n exclusive skill ids
    # (short), short n {short skill id, byte study level}
    for jid, (name, skills) in sorted(JOBS.items()):
        o = Out().int(1).byte(jid).utf(name).utf('')
        o.byte(1).short(skills[0])
        o.short(len(skills))
        for i, s in enumerate(skills):
            o.short(s).byte(1 + 4 * i)   # study levels 1, 5, 9: the job page's talent blocks
        add('profess%d.dat' % jid, o.bytes())

    # propinfo.dat (HD.data.PropDescribeInfo): int, short count, per item byte type, int id,
    # int value, UTF name, int icon, byte grade, byte level, byte function, byte stack,
    # int sell price, UTF explain
    o = Out().int(1).short(len(PROPS))
    for typ, pid, val, name, icon, grade, level, fn, stack, price, explain in PROPS:
        o.byte(typ).int(pid).int(val).utf(name).int(icon).byte(grade).byte(level).byte(fn).byte(stack)
        o.int(price).utf(explain)
    add('propinfo.dat', o.bytes())

    # formula.dat (TransferScreen.getRecipe, CreateScreen.initRecipe): short count; per recipe
    # short id, UTF name, byte n materials {byte type, byte id, int value, UTF name, int icon,
    # int amount}, product UTF name, int icon, int amount, UTF explain
    o = Out().short(2)
    o.short(1).utf('铁剑').byte(1).byte(4).byte(1).int(0).utf('铁矿石').int(6).int(3)
    o.utf('铁剑').int(4).int(1).utf('普通的铁剑')
    o.short(2).utf('小红药水').byte(1).byte(4).byte(1).int(0).utf('铁矿石').int(6).int(1)
    o.utf('小红药水').int(1).int(1).utf('恢复100点生命')
    add('formula.dat', o.bytes())

    # npcdata.dat (MapObjectTransportScreen): int count; per NPC int key, UTF name, int map,
    # byte area (0: not listed), short x, short y
    o = Out().int(len(NPCS))
    for key, name, mapno, area, x, y in NPCS:
        o.int(key).utf(name).int(mapno).byte(area).short(x).short(y)
    add('npcdata.dat', o.bytes())
    return files


NPCS = [  # key, name, map, area, col, row (the stand-in server places them)
    (1001, '村长', 1, 1, 10, 9),
    (1002, '商人', 1, 1, 14, 11),
    (54, '大祭司', 1, 1, 6, 9),
    (61, '新手导师', 1, 1, 18, 9),
    (1003, '守卫', 2, 1, 6, 7),
    (1004, '村民', 1, 0, 3, 10),  # two NPCs on one cell
    (1005, '旅人', 1, 0, 3, 10),
    (1006, '山贼头目', 2, 1, 10, 7),
]


# ---- figure ----

def make_figure_data():
    """rune.dat (RuneScreen.getLocalRuneInfo): short count; per rune short id, short label (its
    row, from 1), UTF name, byte n UTF family, UTF explain, byte n debris {short id, byte, UTF,
    UTF, byte, byte icon, byte attribute, short value}. recipeInProfeession.dat
    (TransferScreen.RecipeList): paragraphs of "{n,recipe id,0,0,study level}," per profession.
    profess11-15.dat: the associate professions, as make_data's profess<job>.dat."""
    o = Out().short(3)
    for rid, (name, attr) in enumerate([('力量符文', 1), ('敏捷符文', 3), ('智力符文', 4)], 1):
        o.short(rid).short(rid).utf(name).byte(0).utf(name).byte(2)
        for d in (1, 2):
            o.short(rid * 10 + d).byte(0).utf('%s碎片' % name).utf('').byte(0).byte(rid).byte(attr).short(5)
    write(os.path.join(SRC, 'rune.dat'), o.bytes())
    text_file('recipeInProfeession.dat', '[ALL]\n{1,1,0,0,1},{2,2,0,0,1},\n[WEAPONS]\n{1,1,0,0,1},\n'
              '[PHARMACIST]\n{1,2,0,0,1},\n')
    files = ['rune.dat', 'recipeInProfeession.dat']
    # profess<id>.dat of the associate professions (TransferScreen.AssociateSkillList): no skills
    for jid in range(11, 16):
        write(os.path.join(SRC, 'profess%d.dat' % jid), Out().int(1).byte(jid).utf('').utf('').byte(0).short(0).bytes())
        files.append('profess%d.dat' % jid)
    return files


def make_config(files):
    """config.txt: "<file>=<version>" for each file A.begin.CheckUpdata copies from the assets
    (res/source/<file>) to local storage, where the game opens it with openFileInput."""
    text_file('config.txt', '\n'.join('%s=1' % f for f in files) + '\n')


def make_sounds():
    """Silent 0.1 s placeholders in res/raw for every sound and music name the code plays
    (belroVel.Media, belroVel.Voice look them up by base name)."""
    import re
    names = set()
    java = os.path.join(REPO, 'src', 'main', 'java')
    for dp, dn, fns in os.walk(java):
        for fn in fns:
            if fn.endswith('.java'):
                with open(os.path.join(dp, fn), encoding='utf-8') as f:
                    names.update(re.findall(r'"(?:/res/music/)?([a-z0-9_]+)\.(?:wav|mid|mp3|ogg)"', f.read()))
    os.makedirs(RAW, exist_ok=True)
    made = 0
    for n in sorted(names):
        path = os.path.join(RAW, n + '.wav')
        if os.path.exists(path):
            continue
        w = wave.open(path, 'wb')
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(8000)
        w.writeframes(b'\x80' * 800)
        w.close()
        made += 1
    return made


# ---------------------------------------------------------------- guild

def guild_props():
    # the guild stone (PropFunctionScreen: Use on type 25, id 69 opens GuildCreateScreen; its
    # reply names it 盟约之石)
    PROPS.append((25, 69, 0, '盟约之石', 6, 1, 1, 2, 1, 0, '创建公会所需'))
    # the rift's stone (UnionListScreen lists type 38; CreateUnionReply names it 盟约石)
    PROPS.append((38, 1, 0, '盟约石', 6, 1, 1, 0, 1, 0, '在时空裂缝上建立公会基地'))


# ---------------------------------------------------------------- expedition

def worldboss_data():
    """worldbossinfo.dat (HD.screen.worldboss.screen.ChallengeScreen.initBuffer): for the bosses
    1..6 their threat, fewest and most players and a line about them, and a paragraph on the kill."""
    lines = []
    for i in range(1, 7):
        lines += ['[%d]' % i, '威胁=%d' % i, '最少人数=1', '最大人数=%d' % (5 * i), '介绍=第%d位魔王，击杀可得奖励。' % i,
                  '[%d击杀说明]' % i, '击杀魔王可获得荣誉。', '']
    text_file('worldbossinfo.dat', '\n'.join(lines))
    return ['worldbossinfo.dat']


# ---- shops ----
def shops_props():
    # the token exchange shop's tokens (ExchangeShopScreen counts type 25, ids 106, 105, 146 in the bag)
    PROPS.extend([(25, 106, 0, '铜令牌', 6, 1, 1, 0, 99, 0, '兑换商店的代币'),
                  (25, 105, 0, '银令牌', 6, 1, 1, 0, 99, 0, '兑换商店的代币'),
                  (25, 146, 0, '金令牌', 6, 1, 1, 0, 99, 0, '兑换商店的代币')])
    # the bank's enlargement (SpecialShopScreen's TYPE_EXPAND_BANK row: type 25, id 53)
    PROPS.append((25, 53, 0, '银行扩充', 6, 1, 1, 0, 1, 0, '银行增加10格'))


# ---------------------------------------------------------------- items

def items_repair_props():
    # the charter (PropFunctionScreen: Use on type 25, id 135 opens CharterSelectScreen, which
    # lists the mercenaries of templates 20000-20200) and the repair tools (ids 2 and 21 open
    # RepairRequestScreen; RepairBatchScreen uses one a piece)
    PROPS.append((25, 135, 0, '契约书', 6, 1, 1, 2, 20, 0, '与一名佣兵签订契约'))
    PROPS.append((25, 2, 0, '修理锤', 6, 1, 1, 2, 20, 0, '修理一件装备的耐久'))
    PROPS.append((25, 21, 0, '修理箱', 6, 1, 1, 2, 20, 0, '修理装备的耐久，可批量修理'))


# ---------------------------------------------------------------- social

def social_props():
    # the megaphone (PropFunctionScreen: Use on type 25, id 67 opens MegaphoneInputScreen)
    PROPS.append((25, 67, 0, '小喇叭', 6, 1, 1, 2, 20, 0, '向全服喊话'))


# ---------------------------------------------------------------- map

def map_props():
    """the random teleport scroll (BottomFunctionRandomReel looks for type 25 id 74), two seeds,
    what they give and the shovel (ChanListScreen looks for type 25 id 73)"""
    PROPS.append((25, 74, 0, '随机传送卷', 6, 1, 1, 2, 20, 0, '随机传送到当前地图的任意位置'))
    PROPS.append((12, 1, 0, '麦种', 6, 1, 1, 0, 20, 0, '种在泥土里，长成小麦'))   # a seed (CropListScreen)
    PROPS.append((12, 2, 0, '稻种', 6, 1, 1, 0, 20, 0, '种在泥土里，一小时后成熟'))
    PROPS.append((4, 2, 0, '小麦', 6, 1, 1, 0, 99, 0, '收获的粮食'))
    PROPS.append((25, 73, 0, '铲子', 6, 1, 1, 0, 20, 0, '铲除泥土里的作物'))


def map_dungeon():
    """30.map: a dungeon's map, one that map.Mapclass gives no name (the boss transport shows there)"""
    write(os.path.join(SRC, '30.map'), map_file(32, 20, (5, 10), bordered(32, 20), []))
    return ['30.map']


# ---------------------------------------------------------------- mercs

def make_fusion_table():
    """fusion_table.dat (FusionCombinationTable): a recipe a line, "name=value&" fields; the codes
    are mercenary_base.dat's."""
    text_file('fusion_table.dat', '主佣兵编号=14301&主佣兵星阶=1&副佣兵编号=14302&副佣兵星阶=1&融合所得佣兵编号=14303&\n')
    return ['fusion_table.dat']


# ---- items ----

def items_props():
    """what the bag, workshop and mercenary jobs use (ItemsArea; PropFunctionScreen's use by type and
    id): a scroll of exp (type 2, its value the exp), the unsealing stone (ItemsArea.STONE_TYPE,
    STONE_ID), a sealed sword (function 16), swords to sacrifice to, for a mercenary to wear and to
    advance with (their stats in world.txt's equip lines), a gem (function 8), the workshop's
    strengthening stone for a first-grade piece (FurnaceScreen's 77), the gem hammer (25 104), a bag
    expansion (ItemsArea.BAG_ITEM), a mercenary card and fragments (type 45, 39; their value the
    template), the spirit charm (25 147), an item for mercenaries (25 56) and the pursuit order (25 113)"""
    PROPS.extend([(2, 9, 50, '经验卷轴', 3, 1, 1, 2, 20, 0, '使用后获得50点经验'),
                  (3, 20, 0, '圣光之石', 6, 1, 1, 0, 99, 0, '解除装备的封印'),
                  (7, 5, 0, '封印之剑', 4, 1, 1, 1 | 16, 1, 20, '被封印的剑'),
                  (7, 6, 0, '祭剑', 4, 1, 1, 1, 1, 20, '神官献祭的剑'),
                  (7, 7, 0, '回溯剑', 4, 1, 1, 1, 1, 20, '佣兵用的剑'),
                  (7, 8, 0, '铁剑', 4, 1, 1, 1, 1, 20, '进阶用的铁剑'),
                  (9, 1, 0, '红宝石', 1, 1, 1, 8, 99, 0, '镶嵌在装备的孔上'),
                  (25, 77, 0, '强化石', 6, 1, 1, 0, 99, 0, '强化一阶装备'),
                  (25, 104, 0, '解石锤', 6, 1, 1, 2, 20, 0, '取出装备孔中的宝石'),
                  (25, 6, 0, '扩充卷', 6, 1, 1, 2, 20, 0, '背包增加10格'),
                  (45, 1, 14301, '佣兵卡', 6, 1, 1, 2, 20, 0, '使用后获得一名山贼'),
                  (39, 3, 14301, '山贼魂石', 6, 1, 1, 2, 99, 0, '集齐10个可招募山贼'),
                  (25, 147, 0, '灵化符', 6, 1, 1, 2, 20, 0, '灵化一名佣兵'),
                  (25, 56, 0, '佣兵药剂', 6, 1, 1, 2, 20, 0, '佣兵使用的药剂'),
                  (25, 113, 0, '讨伐令', 6, 1, 1, 2, 20, 0, '讨伐一名玩家')])


def make_advanced_info():
    """advancedInfo.dat (AdvancedScreen.ExplainArea): the advance's rules, a line each."""
    text_file('advancedInfo.dat', '选择需要进阶的装备，再放入一件同类装备作为材料。\n'
              '进阶消耗材料、一颗宝石和金币，装备品质提升一阶。\n'
              '材料的属性有一半加到进阶后的装备上。\n')
    return ['advancedInfo.dat']


def main():
    os.makedirs(SRC, exist_ok=True)
    size = make_packs()
    guild_props()
    shops_props()
    items_repair_props()
    social_props()
    map_props()
    items_props()
    files = make_maps() + make_objects() + make_actions() + make_data() + make_figure_data() + worldboss_data() \
        + make_fusion_table() + map_dungeon() + make_advanced_info()
    make_pictures()
    make_monster_packs()
    make_plain_pngs()
    make_config(sorted(set(files + ['warning.png', 'warning_exit_btn.png'])))
    made = make_sounds()
    total = sum(os.path.getsize(os.path.join(dp, f)) for dp, dn, fns in os.walk(OUT) for f in fns)
    print('assets: %d bytes (%d in image packs); %d sounds added' % (total, size, made))


if __name__ == '__main__':
    main()
