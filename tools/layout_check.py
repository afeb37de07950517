#!/usr/bin/env python3
"""Checks the layouts and drawables in src/main/res against what the Java code does with them.

Run from the project root after a build (`mvn -o -q compile`: it reads view classes' supertypes from
target/classes and Robolectric's android-all jar). Each Java file is read together with its
`*_ViewBinding` files; a view id is checked in the layouts that file names (R.layout.X), and passes when one of them fits:

  type     a ViewBinding or findViewById cast names a class the view is not
  parent   the code gives a view X.LayoutParams (cast, new, setLayoutParams) but its parent is no X
  addview  the code adds a view of the layout to a container it does not sit in
  empties  the code empties a container that holds views it reads elsewhere
  child    the code reads getChildAt(n) of a container with n children or fewer
  shown    the code only ever makes a view visible, and the layout does not start it hidden (a picture
           that the code loads into it in every case is meant to show)
  emptybox a plain layout that the code shows or hides, selects, enables or gives a click listener holds
           no views, and the code neither fills it (addView, inflating into it, an adapter, a method that
           adds to what it is handed, a fragment put in its id) nor reads its place on screen; a shape
           with a background and a size may stay empty
  missing  a view that a ViewBinding requires is in none of the layouts it may bind
  binding  a class with @BindView/@OnClick fields has no *_ViewBinding
  drawable the code casts a drawable (R.drawable.X, a view's background or src) to a kind it is not
  idtext   a layout shows a text made from an id or class name (more than one plain word)
  emptytext a text view, button or check box shows (neither it nor a parent, nor the include that brings it,
           is gone or invisible) with no text or hint, and no code gives it one: through a field or local
           it is kept in (or copied to, or a weak reference to it), a helper it is handed to (one that sets
           a text on its parameter, keeps it in a field that gets one, or hands it on), its id handed to
           code that fills it (an ArrayAdapter; a method's or a stand-in's int ...Title/Text/Content... id),
           a class that binds its holder, extends the layout's class or is made by it, or its TextSwitcher's
           text. Passes: a project text view that sets its own text, a layout that is one text view the code
           keeps and fills, a check box beside a text or picture in its row, a shape (a background and a
           size), a view the code knows only as a View (a tap area, a dim layer) or gives a background
  idword   a one-word text or hint is an id or class name run together ("Btnclose" on btnclose), or a
           word of another view's id that names a place in the layout, not what a control does ("Top"
           in the row rlTop; "Share" on btnShare is the control's word and passes)
  nohint   an edit field that shows has no hint, no label beside it, and no code sets either; a field
           that only keeps focus takes no room
  password an edit field the code reads as a password shows its text (no password input type, and no
           code that masks it from the start)
  blankimage an image the code listens to taps on has no picture in the layout, and the code does not
           give it one (an image, a loader's placeholder) in every case
  notitle  a toolbar that a screen makes the bar (setSupportActionBar) while it hides the bar's title
           (setDisplayShowTitleEnabled(false)), or hands to (or reads in) a static helper that hides it, holds
           no title view: a text view in it with a text or hint, or one the code gives a text; a screen that
           sets a view into the bar (setCustomView, itself or through a static helper) passes

Prints one line a finding and exits 1 when there is any.
"""
import functools
import glob
import os
import re
import struct
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
RES = os.path.join(ROOT, 'src/main/res')
A = '{http://schemas.android.com/apk/res/android}'
ANDROID_ALL = glob.glob(os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))

# --- view class supertypes, read from class files --------------------------------------------------
_jar = zipfile.ZipFile(ANDROID_ALL[0]) if ANDROID_ALL else None
_super = {}


def _class_bytes(name):
    path = os.path.join(ROOT, 'target/classes', name.replace('.', '/') + '.class')
    if os.path.exists(path):
        return open(path, 'rb').read()
    if _jar:
        try:
            return _jar.read(name.replace('.', '/') + '.class')
        except KeyError:
            return None
    return None


def _read_super(data):
    pool, i, n = {}, 10, struct.unpack('>H', data[8:10])[0]
    k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            pool[k] = data[i + 3:i + 3 + ln].decode('utf-8', 'replace')
            i += 3 + ln
        elif tag in (7, 8, 16, 19, 20):
            pool[k] = struct.unpack('>H', data[i + 1:i + 3])[0]
            i += 3
        elif tag == 15:
            i += 4
        elif tag in (5, 6):
            i += 9
            k += 1
        else:
            i += 5
        k += 1
    sup = struct.unpack('>H', data[i + 4:i + 6])[0]
    return pool[pool[sup]].replace('/', '.') if sup else None


def supers(name):
    """The class and its superclasses, or [name] when the class can't be read."""
    out = [name]
    while name and name != 'java.lang.Object':
        if name not in _super:
            data = _class_bytes(name)
            _super[name] = _read_super(data) if data else None
        name = _super[name]
        if name:
            out.append(name)
    return out


@functools.lru_cache(maxsize=None)
def tag_class(tag):
    if '.' in tag:
        return tag.replace('$', '$')
    for pkg in ('android.widget.', 'android.view.', 'android.webkit.'):
        if _class_bytes(pkg + tag):
            return pkg + tag
    return 'android.widget.' + tag


def is_a(tag, cls):
    return any(c == cls or c.replace('$', '.') == cls for c in supers(tag_class(tag)))


# LayoutParams kinds: a container's kind is the first of these among its superclasses.
LP_OF = {
    'android.support.design.widget.AppBarLayout': 'android.widget.LinearLayout',
    'android.support.design.widget.CollapsingToolbarLayout': 'android.widget.FrameLayout',
    'android.widget.TableLayout': 'android.widget.LinearLayout',
    'android.widget.TableRow': 'android.widget.LinearLayout',
    'android.widget.LinearLayout': 'android.widget.LinearLayout',
    'android.widget.RelativeLayout': 'android.widget.RelativeLayout',
    'android.widget.FrameLayout': 'android.widget.FrameLayout',
    'android.support.v7.widget.RecyclerView': 'android.support.v7.widget.RecyclerView',
    'android.support.v4.view.ViewPager': 'android.support.v4.view.ViewPager',
    'android.support.design.widget.CoordinatorLayout': 'android.support.design.widget.CoordinatorLayout',
    'android.support.v4.widget.DrawerLayout': 'android.support.v4.widget.DrawerLayout',
    'android.support.v7.widget.Toolbar': 'android.support.v7.app.ActionBar',
    'android.widget.AbsListView': 'android.widget.AbsListView',
    'android.widget.GridLayout': 'android.widget.GridLayout',
}


def lp_kind(cls):
    for c in supers(cls):
        if c in LP_OF:
            return LP_OF[c]
    return None


# --- layouts ---------------------------------------------------------------------------------------
class Layout:
    def __init__(self, name, path):
        self.name, self.path = name, path
        self.ids = {}          # id -> element
        self.parent = {}       # element -> parent element
        self.line = {}
        try:
            self.root = ET.parse(path).getroot()
        except ET.ParseError:
            self.root = None
            return
        lines = open(path).read().split('\n')
        for no, l in enumerate(lines):
            m = re.search(r'android:id="@\+?id/(\w+)"', l)
            if m:
                self.line.setdefault(m.group(1), no + 1)
        self._walk(self.root, None, set())

    def _walk(self, el, parent, seen):
        if el.tag == 'include':
            inc = LAYOUTS.get((el.get('layout') or '').replace('@layout/', ''))
            if inc is not None and inc.root is not None and inc.name not in seen:
                node = inc.root
                if el.get(A + 'id'):
                    node = ET.Element(node.tag, dict(node.attrib))
                    node.attrib[A + 'id'] = el.get(A + 'id')
                    node.extend(list(inc.root))
                if node.tag == 'merge':
                    for c in node:
                        self._walk(c, parent, seen | {inc.name})
                else:
                    self._walk(node, parent, seen | {inc.name})
            return
        if parent is not None:
            self.parent[el] = parent
        i = (el.get(A + 'id') or '').split('/')[-1]
        if i:
            self.ids.setdefault(i, el)
        for c in el:
            self._walk(c, el, seen)


LAYOUTS = {}
for p in sorted(glob.glob(os.path.join(RES, 'layout*/*.xml'))):
    LAYOUTS.setdefault(os.path.basename(p)[:-4], None)
for p in sorted(glob.glob(os.path.join(RES, 'layout*/*.xml'))):
    n = os.path.basename(p)[:-4]
    if LAYOUTS[n] is None:
        LAYOUTS[n] = Layout(n, p)

DRAWABLE_KIND = {'shape': 'GradientDrawable', 'transition': 'TransitionDrawable',
                 'layer-list': 'LayerDrawable', 'selector': 'StateListDrawable',
                 'animation-list': 'AnimationDrawable', 'bitmap': 'BitmapDrawable',
                 'color': 'ColorDrawable', 'inset': 'InsetDrawable', 'rotate': 'RotateDrawable',
                 'clip': 'ClipDrawable', 'vector': 'VectorDrawable', 'nine-patch': 'NinePatchDrawable'}
KIND_OK = {'LayerDrawable': {'LayerDrawable', 'TransitionDrawable'},
           'BitmapDrawable': {'BitmapDrawable'}}


def drawable_kind(ref):
    if not ref:
        return None
    if ref.startswith('@color/') or ref.startswith('#') or ref.startswith('@android:color/'):
        return 'ColorDrawable'
    if not ref.startswith('@drawable/'):
        return None
    n = ref.split('/')[1]
    for p in glob.glob(os.path.join(RES, 'drawable*/' + n + '.*')) + glob.glob(os.path.join(RES, 'mipmap*/' + n + '.*')):
        if p.endswith('.9.png'):
            return 'NinePatchDrawable'
        if p.endswith('.xml'):
            try:
                return DRAWABLE_KIND.get(ET.parse(p).getroot().tag, '?')
            except ET.ParseError:
                return '?'
        return 'BitmapDrawable'
    return None


# --- Java ------------------------------------------------------------------------------------------
def group_key(path):
    d, b = os.path.split(path)
    b = b[:-5]
    b = b.split('$')[0]
    if b.endswith('_ViewBinding'):
        b = b[:-len('_ViewBinding')]
    return os.path.join(d, b)


def norm(t):
    # the app's R, and the core kit's AppResources holders that name the same resources
    t = re.sub(r'\bcom\.mm\.storefront\.app\.R\.', 'R.', t)
    t = re.sub(r'\bR\s*\.\s*(layout|id|drawable)\s*\.\s*', r'R.\1.', t)
    for holder, kind in (('id|IdRes2', 'id'), ('layout|LayoutRes2', 'layout'), ('drawable|Drawable2?', 'drawable')):
        t = re.sub(r'\b(?:com\.mm\.core\.)?AppResources\.(?:%s)\.' % holder, 'R.%s.' % kind, t)
    return t


GROUPS = {}
for p in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True):
    GROUPS.setdefault(group_key(p), []).append(p)

findings = []
ALL_JAVA = '\n'.join(norm(open(p, encoding='utf-8', errors='replace').read()) for fs in GROUPS.values() for p in fs)
LAYOUT_USERS = {}
for key, files in GROUPS.items():
    for f in files:
        for n in re.findall(r'R\.layout\.(\w+)', norm(open(f, encoding='utf-8', errors='replace').read())):
            LAYOUT_USERS.setdefault(n, set()).add(key)


def report(kind, where, msg):
    findings.append('%-8s %s  %s' % (kind, where, msg))


def resolve(simple, imports, pkg):
    if '.' in simple:
        head = simple.split('.')[0]
        if head in imports:
            return imports[head] + simple[len(head):].replace('.', '$')
        return simple
    if simple in imports:
        return imports[simple]
    for cand in (pkg + '.' + simple, 'android.widget.' + simple, 'android.view.' + simple):
        if _class_bytes(cand):
            return cand
    return None


PLAIN_LP = ('android.widget.LinearLayout', 'android.widget.RelativeLayout', 'android.widget.FrameLayout')
ACTS = r'(setVisibility|setSelected|setEnabled|setOnClickListener)(?=\(\s*(?!null\b))'
VIEW_FIND = r'(?:findViewById|findRequiredView\w*|findOptionalView\w*|castView)\(\s*(?:\w+\s*,\s*)?R\.id\.(\w+)'

GROUP_CTX = []  # each group's code and views, for emptytext
for key, files in sorted(GROUPS.items()):
    texts = {f: norm(open(f, encoding='utf-8', errors='replace').read()) for f in files}
    allt = '\n'.join(texts.values())
    layouts = [LAYOUTS[n] for n in sorted(set(re.findall(r'R\.layout\.(\w+)', allt))) if LAYOUTS.get(n) and LAYOUTS[n].root is not None]
    if not layouts:
        # a holder or view that another class inflates for: the layouts holding every id it reads
        read = set(re.findall(r'R\.id\.(\w+)', allt))
        layouts = [l for l in LAYOUTS.values() if l.root is not None and len(read) > 1 and read <= set(l.ids)]
    if not layouts:
        continue
    imports, pkg = {}, ''
    for t in texts.values():
        for m in re.finditer(r'^import\s+([\w.]+)\s*;', t, re.M):
            imports[m.group(1).split('.')[-1]] = m.group(1)
        m = re.search(r'^package\s+([\w.]+)', t, re.M)
        pkg = m.group(1) if m else pkg
    # a nested class's import (RelativeLayout.LayoutParams) names a binary name
    for k, v in list(imports.items()):
        parts = v.split('.')
        for i in range(1, len(parts)):
            if parts[i - 1][:1].isupper():
                imports[k] = '.'.join(parts[:i]) + '$' + '$'.join(parts[i:])
                break
    fields = {}
    for m in re.finditer(r'^\s*(?:(?:public|private|protected|static|final|transient|volatile|@\w+(?:\([^)]*\))?)\s+)*([A-Z][\w.]*)\s+(\w+)\s*(?:=[^;]*)?;', allt, re.M):
        fields.setdefault(m.group(2), m.group(1))
    var_ids = {}
    for m in re.finditer(r'(?:\b(?:target|this|holder\w*|viewHolder|vh)\.)?(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.()]*?' + VIEW_FIND, allt):
        if m.group(1) not in ('view', 'v', 'itemView', 'convertView', 'root', 'rootView', 'layout', 'body'):
            var_ids.setdefault(m.group(1), set()).add(m.group(2))
    for t in texts.values():
        last = None
        for m in re.finditer(r'\bview\s*=\s*[\w.]*findRequiredView\(\s*\w+\s*,\s*R\.id\.(\w+)|target\.(\w+)\s*=\s*view\s*;', t):
            if m.group(1):
                last = m.group(1)
            elif last:
                var_ids.setdefault(m.group(2), set()).add(last)
    lp_methods = {m.group(2): m.group(1) for m in re.finditer(r'((?:[\w.]*?\.)?)LayoutParams\s+(\w+)\s*\([^)]*\)\s*\{', allt)}

    def where_of(f, pos):
        return '%s:%d' % (os.path.relpath(f, ROOT), texts[f].count('\n', 0, pos) + 1)

    holder_layouts = {}
    for f in texts:
        h = os.path.basename(f)[:-len('_ViewBinding.java')].split('$')[-1] if '$' in f else None
        if h:
            # a holder reads the layouts inflated right before it is made
            names = re.findall(r'new\s+' + h + r'\s*\([^;]*?R\.layout\.(\w+)', allt, re.S) + \
                re.findall(r'R\.layout\.(\w+)(?:(?!R\.layout\.|;\s*return\b|\bcase\b).){0,300}?new\s+' + h + r'\s*\(', allt, re.S)
            if not names and re.search(h + r'\s*\(\s*\)\s*\{\s*super\(\s*null\s*\)', allt):
                names = ['']  # made with no view: binds nothing
            if names:
                holder_layouts[f] = [LAYOUTS[n] for n in names if LAYOUTS.get(n) is not None]

    def in_layouts(i, f=None, pos=None):
        if f in holder_layouts:
            return [(l, l.ids[i]) for l in holder_layouts[f] if i in l.ids]
        if f is not None:
            # a layout inflated just before the lookup is the one it reads
            near = re.findall(r'R\.layout\.(\w+)', texts[f][max(0, pos - 1500):pos])
            if near and LAYOUTS.get(near[-1]) is not None and i in LAYOUTS[near[-1]].ids:
                return [(LAYOUTS[near[-1]], LAYOUTS[near[-1]].ids[i])]
        return [(l, l.ids[i]) for l in layouts if i in l.ids]

    def var_of(expr):
        return re.split(r'[.\s()]+', expr.strip())[-1]

    GROUP_CTX.append((key, allt, var_ids, layouts + [l for ls in holder_layouts.values() for l in ls]))

    # type
    for f, t in texts.items():
        exp = []
        for m in re.finditer(r'(?:findRequiredViewAsType|findOptionalViewAsType|castView)\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*"[^"]*"\s*,\s*([\w.]+)\.class', t):
            exp.append((m.group(1), m.group(2), m.start()))
        for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)\s*\)', t):
            exp.append((m.group(2), m.group(1), m.start()))
        for m in re.finditer(r'\b([A-Z][\w.]*)\s+\w+\s*=\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)\s*\)', t):
            exp.append((m.group(2), m.group(1), m.start()))
        for m in re.finditer(r'(?:\bthis\.)?\b(\w+)\s*=\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)\s*\)', t):
            if m.group(1) in fields:
                exp.append((m.group(2), fields[m.group(1)], m.start()))
        for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(\w+)\s*;', t):
            for i in var_ids.get(m.group(2), ()):
                exp.append((i, m.group(1), m.start()))
        for i, simple, pos in exp:
            cls = resolve(simple, imports, pkg)
            if not cls or cls == 'android.view.View':
                continue
            found = [(l, el) for l, el in in_layouts(i, f, pos) if el.tag not in ('fragment', 'merge')]
            if any(is_a(el.tag, cls) for l, el in found):
                continue  # the code may read the layout that fits
            for l, el in found:
                if True:
                    report('type', '%s.xml:%s' % (l.name, l.line.get(i)), '%s is %s; %s reads %s' % (i, el.tag, where_of(f, pos), simple))
    # missing: a view a ViewBinding requires is in none of the layouts it may bind
    for f, t in texts.items():
        if not f.endswith('_ViewBinding.java'):
            continue
        for m in re.finditer(r'findRequiredView(?:AsType)?\(\s*\w+\s*,\s*R\.id\.(\w+)', t):
            cands = holder_layouts.get(f, layouts)
            if cands and not any(m.group(1) in l.ids for l in cands):
                report('missing', where_of(f, m.start()), '%s is in none of %s' % (m.group(1), ', '.join(sorted(l.name for l in cands))))
    # parent
    for f, t in texts.items():
        need = []
        for m in re.finditer(r'\(\s*((?:[\w.]*?\.)?)LayoutParams\s*\)\s*([\w.]+?)\.getLayoutParams\(\)', t):
            need.append((m.group(1) or 'LayoutParams', m.group(2), m.start()))
        for m in re.finditer(r'([\w.]+?)\.setLayoutParams\(\s*new\s+((?:[\w.]*?\.)?)LayoutParams\(', t):
            need.append((m.group(2) or 'LayoutParams', m.group(1), m.start()))
        lp_vars = {m.group(2): m.group(1) for m in re.finditer(r'(?<![\w.])((?:[\w.]*?\.)?)LayoutParams\s+(\w+)\s*=\s*new\b', t)}
        for m in re.finditer(r'([\w.]+?)\.setLayoutParams\(\s*(\w+)\s*\)', t):
            if m.group(2) in lp_vars:
                need.append((lp_vars[m.group(2)] or 'LayoutParams', m.group(1), m.start()))
        for m in re.finditer(r'([\w.]+?)\.setLayoutParams\(\s*(\w+)\s*\(', t):
            if m.group(2) in lp_methods:
                need.append((lp_methods[m.group(2)] or 'LayoutParams', m.group(1), m.start()))
        for owner, expr, pos in need:
            owner = owner.rstrip('.')
            if owner == 'LayoutParams':
                full = imports.get('LayoutParams', '')
                owner_cls = full.rsplit('$', 1)[0] if '$' in full else None
            else:
                owner_cls = resolve(owner, imports, pkg)
            if not owner_cls or owner_cls.endswith('ViewGroup') or owner_cls.endswith('WindowManager') \
                    or 'LayoutManager' in owner_cls:
                continue
            want = LP_OF.get(owner_cls, owner_cls)
            for i in var_ids.get(var_of(expr), ()):
                found = [(l, el, l.parent.get(el)) for l, el in in_layouts(i, f, pos)]
                found = [(l, el, par) for l, el, par in found if par is not None and par.tag != 'merge']
                if any(lp_kind(tag_class(par.tag)) == want for l, el, par in found):
                    continue
                for l, el, par in found:
                    if True:
                        report('parent', '%s.xml:%s' % (l.name, l.line.get(i)), '%s sits in %s; %s gives it %s.LayoutParams' % (i, par.tag, where_of(f, pos), owner))
    # addview, child
    for f, t in texts.items():
        for m in re.finditer(r'([\w.]+?)\.addView\(\s*([\w.]+?)\s*[,)]', t):
            for ci in var_ids.get(var_of(m.group(2)), ()):
                for pi in var_ids.get(var_of(m.group(1)), ()):
                    for l, el in in_layouts(ci):
                        if pi in l.ids and l.parent.get(el) is not l.ids[pi]:
                            report('addview', '%s.xml:%s' % (l.name, l.line.get(ci)), '%s is not a child of %s; %s adds it there' % (ci, pi, where_of(f, m.start())))
        read = {i for ids in var_ids.values() for i in ids}
        for m in re.finditer(r'([\w.]+?)\.removeAllViews\(\)', t):
            added = {i for a in re.findall(r'\b' + re.escape(var_of(m.group(1))) + r'\.addView\(\s*([\w.]+?)\s*[,)]', t)
                     for i in var_ids.get(var_of(a), ())}
            for pi in var_ids.get(var_of(m.group(1)), ()):
                for l, el in in_layouts(pi, f, m.start()):
                    kept = [c for c in el if (c.get(A + 'id') or '').split('/')[-1] not in added]
                    lost = [d.get(A + 'id').split('/')[-1] for c in kept for d in c.iter() if d.get(A + 'id')]
                    lost = [i for i in lost if i in read]
                    if lost:
                        report('empties', '%s.xml:%s' % (l.name, l.line.get(pi)), '%s holds %s; %s empties it' % (pi, ', '.join(lost), where_of(f, m.start())))
        for m in re.finditer(r'([\w.]+?)\.getChildAt\(\s*(\d+)\s*\)', t):
            v = var_of(m.group(1))
            if re.search(r'\b' + v + r'\.addView\(', t):
                continue  # filled by the code
            for i in var_ids.get(v, ()):
                for l, el in in_layouts(i):
                    if len(list(el)) <= int(m.group(2)) and not el.tag.startswith('com.mm.'):  # project views fill themselves
                        report('child', '%s.xml:%s' % (l.name, l.line.get(i)), '%s has %d children; %s reads child %s' % (i, len(list(el)), where_of(f, m.start()), m.group(2)))
    # shown: a view the code only ever makes visible, and only in some cases, starts hidden
    def conditional(t, pos):
        depth, i = 0, pos
        while i > 0:
            i -= 1
            c = t[i]
            if c == '}':
                depth += 1
            elif c == '{':
                if depth == 0:
                    head = t[max(0, i - 300):i]
                    return bool(re.search(r'(?:\bif\s*\(.*\)|\belse|\bcase\b[^;{}]*:|default\s*:)\s*$', head, re.S)) \
                        or bool(re.search(r'\bcase\b[^;{}]*:[^{}]*$', t[i:pos]))
                depth -= 1
            elif c == ':' and depth == 0 and re.search(r'\b(?:case\b[^;{}]*|default\s*)$', t[max(0, i - 80):i]):
                return True
        return False

    vis = {}
    for m in re.finditer(r'([\w.]+?)\.setVisibility\(\s*([^;]*?)\)\s*;', allt):
        arg = m.group(2)
        kind = 'show' if re.fullmatch(r'(?:View\.)?VISIBLE|0', arg.strip()) else 'other'
        vis.setdefault(var_of(m.group(1)), set()).add(kind)
    for f, t in texts.items():
        for m in re.finditer(r'([\w.]+?)\.setVisibility\(\s*(?:View\.)?VISIBLE\s*\)', t):
            v = var_of(m.group(1))
            if vis.get(v) != {'show'} or not conditional(t, m.start()):
                continue
            if any(not conditional(t, g.start()) for g in re.finditer(r'\b%s\.setImage(?:Bitmap|Drawable|Resource|URI)\(' % v, t)):
                continue  # a picture the code loads into it in every case is meant to show
            for i in var_ids.get(v, ()):
                for l, el in in_layouts(i, f, m.start()):
                    if el.get(A + 'visibility') in (None, 'visible') and LAYOUT_USERS.get(l.name, set()) <= {key}:
                        report('shown', '%s.xml:%s' % (l.name, l.line.get(i)), '%s starts visible; %s only ever shows it' % (i, where_of(f, m.start())))
    # emptybox: a container the code shows or hides, selects, enables or taps holds no views, and the code never fills it
    acted = []
    for f, t in texts.items():
        for m in re.finditer(r'([\w.]+?)\.' + ACTS + r'\(', t):
            for i in var_ids.get(var_of(m.group(1)), ()):
                acted.append((i, f, m.start(), m.group(2)))
        for m in re.finditer(VIEW_FIND + r'(?:\s*,\s*"[^"]*")?\s*\)\s*\)?\s*\.' + ACTS + r'\(', t):
            acted.append((m.group(1), f, m.start(), m.group(2)))
        last = None
        for m in re.finditer(r'\bview\s*=\s*[\w.]*findRequiredView\(\s*\w+\s*,\s*R\.id\.(\w+)|\bview\.' + ACTS + r'\(', t):
            if m.group(1):
                last = m.group(1)
            elif last:
                acted.append((last, f, m.start(), m.group(2)))
    # methods that add views to a container handed to them
    fillers = [m.group(1) for m in re.finditer(r'(\w+)\s*\([^()]*?\b(?:ViewGroup|\w+Layout)\s+(\w+)[^()]*\)\s*\{', allt)
               if re.search(r'\b%s\s*\.\s*addView\(' % m.group(2), allt[m.end():m.end() + 2000])]

    def meant_empty(i, el):
        for v in [v for v, ids in var_ids.items() if i in ids]:
            # filled: views added or inflated into it, an adapter, a method that fills what it is handed
            if re.search(r'\b%s\s*\.\s*(?:addView|setAdapter|addTab)\(|inflate\([^;]*?,\s*(?:\w+\.)?%s\s*[,)]' % (v, v), allt) or \
                    any(re.search(r'\b%s\s*\([^;]*?\b%s\b' % (fm, v), allt) for fm in fillers):
                return True
            # a place the code reads the position of, to put another view over it
            if re.search(r'\b%s\s*\.\s*getLocation(?:OnScreen|InWindow)\(' % v, allt):
                return True
        if re.search(r'\.(?:add|replace)\(\s*R\.id\.%s\b' % i, ALL_JAVA):
            return True  # a fragment's container
        # a plain shape that shows: a background and a size
        sized = el.get(A + 'minHeight') or el.get(A + 'layout_height') not in (None, 'wrap_content')
        return bool(el.get(A + 'background') and sized)

    for i, f, pos, what in acted:
        for l, el in in_layouts(i, f, pos):
            # only plain layouts: adapter views, toolbars and the project's own views make their children
            cls = tag_class(el.tag)
            if len(el) or not cls.startswith('android.') or lp_kind(cls) not in PLAIN_LP or meant_empty(i, el):
                continue
            report('emptybox', '%s.xml:%s' % (l.name, l.line.get(i)), '%s holds no views; %s %s it' % (i, where_of(f, pos), what))
    # drawable
    for f, t in texts.items():
        for m in re.finditer(r'\(\s*(\w+Drawable)\s*\)\s*\(?\s*([^;]{0,160})', t):
            kind, expr = m.group(1), m.group(2)
            ok = KIND_OK.get(kind, {kind})
            d = re.search(r'R\.drawable\.(\w+)', expr.split(')')[0] + ')') if 'R.drawable' in expr else None
            refs = []
            if d:
                refs.append(('drawable ' + d.group(1), drawable_kind('@drawable/' + d.group(1))))
            else:
                g = re.match(r'([\w.]+?)\.(getBackground|getDrawable)\(\)', expr)
                setter = g and re.findall(r'\b%s\.set%s\(\s*R\.drawable\.(\w+)' % (
                    re.escape(var_of(g.group(1))), 'BackgroundResource' if g.group(2) == 'getBackground' else 'ImageResource'),
                    t[max(0, m.start() - 400):m.start()])
                if setter:
                    # the drawable the code set just before
                    refs.append(('drawable ' + setter[-1], drawable_kind('@drawable/' + setter[-1])))
                elif g:
                    attr = 'background' if g.group(2) == 'getBackground' else 'src'
                    for i in var_ids.get(var_of(g.group(1)), ()):
                        for l, el in in_layouts(i):
                            refs.append(('%s.xml %s %s' % (l.name, i, attr), drawable_kind(el.get(A + attr)) or 'none'))
            for what, got in refs:
                if got and got != '?' and got not in ok:
                    report('drawable', where_of(f, m.start()), 'casts %s to %s; it is %s' % (what, kind, got))

# binding: each class with ButterKnife fields or methods has its *_ViewBinding
for p in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True):
    if p.endswith('_ViewBinding.java'):
        continue
    t = open(p, encoding='utf-8', errors='replace').read()
    t = re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"', '', t, flags=re.S)
    if '@BindView' not in t and '@OnClick' not in t and '@BindString' not in t:
        continue
    stack, depth, names = [], 0, set()
    for m in re.finditer(r'\b(?:class|interface|enum)\s+(\w+)|[{}]|@(?:Bind\w+|On\w+)\b', t):
        s = m.group(0)
        if m.group(1):
            stack.append([m.group(1), depth + 1])
        elif s == '{':
            depth += 1
        elif s == '}':
            if stack and stack[-1][1] == depth:
                stack.pop()
            depth -= 1
        elif stack:
            names.add('$'.join(c[0] for c in stack))
    pk = re.search(r'^package\s+([\w.]+)', t, re.M)
    d = os.path.join(ROOT, 'src/main/java', pk.group(1).replace('.', '/')) if pk else os.path.dirname(p)
    for n in names:
        if not os.path.exists(os.path.join(d, n + '_ViewBinding.java')):
            report('binding', os.path.relpath(p, ROOT), '%s has ButterKnife annotations and no %s_ViewBinding' % (n, n))

# idtext: literal texts made from an id or a class name
def words(s):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', s.split('.')[-1]).replace('_', ' ')
    return ' '.join(s.lower().split())


for name, l in sorted(LAYOUTS.items()):
    if l.root is None:
        continue
    names = {words(e.tag) for e in l.root.iter()}
    for i in l.ids:
        w = words(i).split()
        names |= {' '.join(w), ' '.join(w[1:]), ' '.join(w[:-1])} - {''}
    lines = open(l.path).read().split('\n')
    for no, line in enumerate(lines):
        m = re.search(r'android:(?:text|hint)="([^"@?][^"]*)"', line)
        w = words(m.group(1)) if m else ''
        # one plain word that says what a control does is what a control with no text gets
        if m and w in names and (' ' in w or w in ('root', 'parent', 'content', 'main', 'container', 'checkbox', 'space', 'item', 'layout', 'view', 'group', 'header', 'body',
                                                  'btn', 'tv', 'txt', 'txv', 'll', 'ln', 'rl', 'iv', 'img', 'ic', 'et', 'ed', 'fr', 'fm', 'cv', 'rv', 'lay')):
            report('idtext', '%s.xml:%d' % (name, no + 1), '"%s"' % m.group(1))

# emptytext, idword: text views that show nothing, and one-word texts made from an id
def _doc_lines(l):
    # each element of a layout's own file (document order) with its line
    text = re.sub(r'<!--.*?-->', lambda m: '\n' * m.group(0).count('\n'), open(l.path).read(), flags=re.S)
    starts = [text.count('\n', 0, m.start()) + 1 for m in re.finditer(r'<(?![?!/])', text)]
    return dict(zip(l.root.iter(), starts))


def _hidden(el):
    return el.get(A + 'visibility') in ('gone', 'invisible')


def _block_end(t, i):
    # the index of the brace that closes the one at i
    depth = 0
    for j in range(i, len(t)):
        depth += {'{': 1, '}': -1}.get(t[j], 0)
        if depth == 0:
            return j
    return len(t)


def _body(t, pos):
    # the braces' block that opens at or after pos
    i = t.find('{', pos)
    return t[i:] if i < 0 else t[i:_block_end(t, i) + 1]


TEXT_SET = r'\s*\.\s*(?:setText|append|setHint)\s*\('


def _sets(v, t):
    # t gives the view kept in v (or in a weak reference v) a text
    return re.search(r'\b%s(?:\s*\.\s*get\(\))?%s' % (v, TEXT_SET), t)


def _calls_with(v, t):
    # the methods a text calls with v among their arguments (or before it in the statement)
    out = set()
    for m in re.finditer(r'\b%s\b' % v, t):
        start = max(t.rfind(c, 0, m.start()) for c in ';{}') + 1
        out |= set(re.findall(r'\b(\w+)\s*\(', t[start:m.start()]))
    return out


def _args(t, pos):
    # the arguments of the call whose '(' is at pos
    depth, out, start = 0, [], pos + 1
    for j in range(pos, min(len(t), pos + 2000)):
        c = t[j]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
            if depth == 0:
                return out + [t[start:j].strip()]
        elif c == ',' and depth == 1:
            out.append(t[start:j].strip())
            start = j + 1
    return out


# methods that give a text to a view handed to them: they set it, keep it in a field that gets one,
# or hand it on to such a method; and methods that take the id of the view they give a text to
_handed, TEXT_ID_TAKERS, SELF_FILLED, JAVA = [], {'ArrayAdapter': {2}}, set(), {}
for p in glob.glob(os.path.join(ROOT, 'src/main/java/**/*.java'), recursive=True) + glob.glob(os.path.join(ROOT, 'stubs/**/*.java'), recursive=True):
    t = JAVA[p] = norm(open(p, encoding='utf-8', errors='replace').read())
    m = re.search(r'\bclass\s+(\w+)\s+extends\s+([\w.]+)', t)
    if m and re.search(r'(?<![.\w])(?:this\.|super\.)?setText\(', t) and is_a(m.group(2), 'android.widget.TextView'):
        SELF_FILLED.add(m.group(1))  # a text view of the project's that gives itself its text
    for m in re.finditer(r'\b(\w+)\s*\(([^()]*)\)\s*(?:throws [\w., ]+)?\{', t):
        ps = [q.split() for q in m.group(2).split(',')]
        taken = {k for k, q in enumerate(ps) if len(q) >= 2 and q[-2] == 'int' and re.search(r'Title|Text|Content', q[-1])}
        if taken:
            TEXT_ID_TAKERS.setdefault(m.group(1), set()).update(taken)
        for v in re.findall(r'\b[A-Z]\w*(?:View|Button|Box|Text|Switcher)>?\s+(\w+)\s*(?:,|$)', m.group(2)):
            body = _body(t, m.end() - 1)
            kept = re.findall(r'\b(\w+)\s*=\s*%s\s*;' % v, body)
            sets = _sets(v, body) or any(_sets(f, t) for f in kept)
            _handed.append((m.group(1), bool(sets), _calls_with(v, body)))
SUPER = {p: m.group(1) for p, t in JAVA.items() for m in [re.search(r'\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+(\w+)', t)] if m}
TYPES_USED = {p: set(re.findall(r'\b([A-Z]\w*)\s+\w+\s*[,)=;]', t)) for p, t in JAVA.items()}
TEXT_HELPERS = {name for name, sets, calls in _handed if sets}
while True:
    more = {name for name, sets, calls in _handed if calls & TEXT_HELPERS} - TEXT_HELPERS
    if not more:
        break
    TEXT_HELPERS |= more


CLASS_FILES = {}
for p in JAVA:
    CLASS_FILES.setdefault(os.path.basename(p)[:-5].split('$')[0].replace('_ViewBinding', ''), []).append(p)


_RELATED = {}


def _related(groups):
    # a holder's views may get their texts in any class that binds that holder or extends the
    # layout's class, or in a holder class that the layout's code makes
    names = frozenset(os.path.basename(key) for key, allt, var_ids in groups)
    if names not in _RELATED:
        made = {c for key, allt, var_ids in groups for c in re.findall(r'\bnew\s+(\w+)[\w.]*\s*[<(]', allt)} - names
        _RELATED[names] = [(p, JAVA[p], {}) for p, types in TYPES_USED.items() if types & names or SUPER.get(p) in names] + \
            [(p, JAVA[p], {}) for c in made for p in CLASS_FILES.get(c, ())]
    return _RELATED[names]


def _vars(groups, i):
    # the names the code keeps a view under: its fields and locals, and what they are copied to
    vs = {v for key, allt, var_ids in groups for v, ids in var_ids.items() if i in ids}
    for key, allt, var_ids in _related(groups):
        if 'R.id.' + i in allt:
            vs |= set(re.findall(r'@BindView\(\s*R\.id\.%s\s*\)\s*(?:[\w.<>]+\s+)+?(\w+)\s*;' % i, allt))
    for key, allt, var_ids in groups + _related(groups):
        # looked up through another module's R, across lines, or kept in a weak reference
        for m in re.finditer(r'R\.id\.%s\b' % i, allt):
            start = max(allt.rfind(c, 0, m.start()) for c in ';{}') + 1
            a = re.search(r'(?m)^\s*(?:[\w.<>\[\]]+\s+)?(\w+)\s*=[^=][^;]*(?:findViewById|WeakReference)', allt[start:m.start()])
            if a:
                vs.add(a.group(1))
    for key, allt, var_ids in groups:
        for v in list(vs):
            for m in re.finditer(r'\b%s\s*;' % v, allt):
                # a statement that ends in the view: what it is copied to
                start = max(allt.rfind(c, 0, m.start()) for c in ';{}') + 1
                a = re.search(r'(?m)^\s*(?:[\w.<>\[\]]+\s+)?(\w+)\s*=[^=]', allt[start:m.end()])
                if a and a.group(1) != v:
                    vs.add(a.group(1))
    return vs


def _fills(groups, i, vs):
    for key, allt, var_ids in groups + _related(groups):
        if 'R.id.' + i in allt:
            if re.search(r'findViewById\(\s*R\.id\.%s\s*\)\s*\)?%s' % (i, TEXT_SET), allt):
                return True
            for m in re.finditer(r'\b(\w+)\s*(\()(?=[^;]*?R\.id\.%s\b)' % i, allt):
                if any(re.fullmatch(r'(?:[\w.]+\.)?R\.id\.%s' % i, a) for k, a in enumerate(_args(allt, m.start(2))) if k in TEXT_ID_TAKERS.get(m.group(1), ())):
                    return True  # its id handed to code that gives it a text
        for v in vs:
            if v in allt and (_sets(v, allt) or _calls_with(v, allt) & TEXT_HELPERS):
                return True
    return False


def _labelled(el, l):
    # a check box beside a text or a picture in its row
    par = l.parent.get(el)
    for up in (par, l.parent.get(par)):
        if up is not None and any(d is not el and (is_a(d.tag, 'android.widget.ImageView') or is_a(d.tag, 'android.widget.TextView')
                                                   and not is_a(d.tag, 'android.widget.CompoundButton')) for d in up.iter()):
            return True
    return False


# where a layout's views end up: each layout the code inflates, walked through its includes
ROOTS = {n for n in LAYOUTS if re.search(r'R\.layout\.%s\b' % n, ALL_JAVA)}
_home = {}
for n, l in LAYOUTS.items():
    if l.root is not None:
        lines = _doc_lines(l)
        for el in l.root.iter():
            _home[el] = (n, lines.get(el))
shown = {}    # element -> shows in some inflated layout


def _walk_shown(el, hidden, seen):
    if el.tag == 'include':
        inc = LAYOUTS.get((el.get('layout') or '').replace('@layout/', ''))
        if inc is not None and inc.root is not None and inc.name not in seen:
            _walk_shown(inc.root, hidden or _hidden(el), seen | {inc.name})
        return
    hidden = hidden or _hidden(el)
    if not hidden:
        shown[el] = True
    for c in el:
        _walk_shown(c, hidden, seen)


for n in ROOTS:
    if LAYOUTS[n] is not None and LAYOUTS[n].root is not None:
        _walk_shown(LAYOUTS[n].root, False, {n})
covered, held_in = {}, {}  # element -> the groups whose layouts hold it; a layout it is in
for key, allt, var_ids, lays in GROUP_CTX:
    for l in lays:
        for el in l.ids.values():
            covered.setdefault(el, []).append((key, allt, var_ids))
            held_in.setdefault(el, l)
for el in shown:
    if not is_a(el.tag, 'android.widget.TextView') or is_a(el.tag, 'android.widget.EditText') \
            or el.get(A + 'text') or el.get(A + 'hint') or el.tag.split('.')[-1] in SELF_FILLED:
        continue
    i = (el.get(A + 'id') or '').split('/')[-1]
    n, no = _home[el]
    if is_a(el.tag, 'android.widget.CompoundButton') and _labelled(el, held_in.get(el, LAYOUTS[n])):
        continue
    groups = covered.get(el, [])
    par = held_in.get(el, LAYOUTS[n]).parent.get(el)
    if par is not None and is_a(par.tag, 'android.widget.TextSwitcher'):
        el, i = par, (par.get(A + 'id') or '').split('/')[-1]  # the switcher's text goes to its children
        groups = covered.get(el, [])
    if el.get(A + 'background') and (el.get(A + 'minHeight') or el.get(A + 'layout_height') not in (None, 'wrap_content')):
        continue  # a shape: a background and a size
    if el is LAYOUTS[n].root:
        # a layout that is one text view: the code keeps the inflated view as a text view
        groups = [(k, a, {}) for k, a, v, ls in GROUP_CTX if re.search(r'R\.layout\.%s\b' % n, a)]
        vs = {v for k, a, x in groups for v in re.findall(r'(\w+)\s*=\s*\(\s*\w*(?:Text\w*|Button)\s*\)\s*(?:itemView|view|convertView|v)\s*;', a)}
        if vs and _fills(groups, '-', vs):
            continue
    if i:
        vs = _vars(groups, i)
        if _fills(groups, i, vs):
            continue
        if not groups and re.search(r'R\.id\.%s\b' % i, ALL_JAVA):
            continue  # read by code the tool can't follow to this layout
        types = {t for key, allt, var_ids in groups for v in vs for t in re.findall(r'\b([A-Z]\w*)\s+%s\s*[;=,]' % v, allt)}
        if types == {'View'}:
            continue  # the code knows it as a plain view: a tap area or a layer
        if any(re.search(r'\b%s\s*\.\s*(?:setBackground\w*|setCompoundDrawables\w*)\(' % v, a) for k, a, x in groups for v in vs):
            continue  # the code gives it a picture
    users = sorted({os.path.basename(k) for k, a, v in groups})
    report('emptytext', '%s.xml:%s' % (n, no), '%s %s shows no text; %s' % (el.tag.split('.')[-1], i or '(no id)', ', '.join(users) or 'no code reads it'))


# idword: a one-word text made from an id
ID_PREFIXES = ('btn', 'tv', 'txt', 'txv', 'll', 'ln', 'rl', 'iv', 'img', 'ic', 'et', 'ed', 'fr', 'fm', 'cv', 'rv', 'lay')
PLACE_WORDS = {'top', 'bottom', 'left', 'right', 'center', 'middle', 'footer', 'inner', 'outer', 'row', 'cell', 'panel',
               'area', 'bar', 'frame', 'wrapper'}
for name, l in sorted(LAYOUTS.items()):
    if l.root is None:
        continue
    lines = _doc_lines(l)
    ids = {el: (el.get(A + 'id') or '').split('/')[-1] for el in l.root.iter() if el.get(A + 'id')}
    whole = {words(e.tag).replace(' ', '') for e in l.root.iter()} | \
        {words(i).replace(' ', '') for i in ids.values() if ' ' in words(i) or re.match(r'(?:%s)[a-z]' % '|'.join(ID_PREFIXES), i.lower())}
    for el in l.root.iter():
        for attr in ('text', 'hint'):
            v = el.get(A + attr) or ''
            w = words(v)
            if not v or v[0] in '@?' or ' ' in w:
                continue
            others = {x for e, i in ids.items() if e is not el for x in words(i).split()} - set(words(ids.get(el, '')).split())
            if w in whole or w in others & PLACE_WORDS:
                report('idword', '%s.xml:%s' % (name, lines.get(el)), '"%s" on %s %s' % (v, el.tag.split('.')[-1], ids.get(el, '(no id)')))
# nohint, password, blankimage: edit fields that show with nothing saying what goes in them, passwords
# typed in clear, and tappable images that show no picture. Each element is checked in its own file,
# against the code of every group that inflates or binds it (GROUP_CTX).
def _own(l):
    # the elements written in a layout's file, with their ids and parents there
    for el in l.root.iter():
        if el.tag not in ('include', 'merge', 'requestFocus', 'fragment'):
            yield el, (el.get(A + 'id') or '').split('/')[-1]


def _shows(l, el):
    while el is not None:
        if _hidden(el):
            return False
        el = l.parent.get(el)
    return True


def _calls(allt, var_ids, i, meth):
    # the calls of meth on the view with id i: through its variables, or on its lookup
    vs = [re.escape(v) for v, ids in var_ids.items() if i in ids]
    pat = r'findViewById\(\s*R\.id\.%s\s*\)\s*\)?\s*\.\s*(?:%s)\s*\(' % (i, meth)
    if vs:
        pat += r'|\b(?:%s)\s*\.\s*(?:%s)\s*\(' % ('|'.join(vs), meth)
    return list(re.finditer(pat, allt))


def _block_start(t, pos):
    depth = 0
    for i in range(pos - 1, -1, -1):
        c = t[i]
        if c == '}':
            depth += 1
        elif c == '{':
            if depth == 0:
                return i
            depth -= 1
    return -1


HOLDER_CAST = r'\(\s*\w+\s*\)\s*(?:holder|viewHolder|vh)\w*\s*;'


def _every_case(t, pos, hits, names=()):
    # the call at pos runs in every case: each if around it has an else, and each branch holds one of
    # hits; an if that only checks that one of names (the view) is there, or an adapter's branch that
    # casts the holder it binds (the case of this holder's layout), is no case of its own
    while True:
        i = _block_start(t, pos)
        if i < 0:
            return True
        head = t[max(0, i - 300):i]
        start = i - len(head)
        # the statement that opens the block, after any comment before it
        cut = [m.end() for m in re.finditer(r'[;{}]|\*/|//[^\n]*', head)]
        start, head = (start + cut[-1], head[cut[-1]:]) if cut else (start, head)
        if re.match(r'switch\b', head.strip()):
            # an adapter's arm that casts the holder it binds is the case of this holder's layout
            arm = re.split(r'\bcase\b[^;{}]*?:|\bdefault\s*:', t[i:pos])[-1]
            if re.search(HOLDER_CAST, arm):
                pos = start
                continue
        if re.search(r'\belse\s*$|\b(?:else\s+if|for|while|switch|do)\b[^;{}]*$|\bcase\b[^;{}]*:\s*$|default\s*:\s*$', head):
            return False  # an else is judged from its if; a loop may not run
        m = re.search(r'\bif\s*\([^;{}]*\)\s*$', head)
        if not m:
            return True  # a method's, a try's or a listener's body
        if names and re.match(r'if\s*\(\s*(?:[\w.]*\.)?(?:%s)\s*!=\s*null\s*\)\s*$' % '|'.join(names), head[m.start():]) \
                or re.search(HOLDER_CAST, t[i:pos]):
            pos = start + m.start()  # the view is there; the holder's own type
            continue
        j = _block_end(t, i)
        while True:
            e = re.match(r'\s*else\s*(if\s*\([^;{}]*\)\s*)?\{', t[j + 1:])
            if not e:
                return False  # no else: some cases go without
            k = j + 1 + e.end() - 1
            j = _block_end(t, k)
            if not any(k < h < j for h in hits):
                return False
            if not e.group(1):
                break
        pos = start + m.start()


def _gives(t, names, meth, helpers):
    # where t calls meth on one of names, hands it to a helper, or (for pictures) has Glide load into it
    # with a placeholder that shows until, or instead of, the picture
    ns = '|'.join(names)
    hits = [m.start() for m in re.finditer(r'\b(?:%s)\s*\.\s*(?:%s)\s*\(' % (ns, meth), t)]
    if helpers:
        hits += [m.start() for m in re.finditer(r'\b(?:%s)\s*\([^;]*?\b(?:%s)\b' % ('|'.join(helpers), ns), t)]
    if meth == IMAGE_SET:
        hits += [m.start() for m in re.finditer(r'\.\s*into\(\s*(?:[\w.]*\.)?(?:%s)\s*\)' % ns, t)
                 if re.search(r'\.\s*(?:placeholder|error)\(', t[max(t.rfind(';', 0, m.start()), t.rfind('{', 0, m.start())):m.start()])]
    return hits


def _helpers(meth):
    # methods that give what meth gives, in every case, to a view they are handed (not constructors
    # or callbacks, whose names the code does not call with its views)
    out, defs = set(), []
    for m in re.finditer(r'\b([a-z]\w*)\s*\(([^()]*\b(?:View|\w*Text\w*|\w*Image\w*|\w*Button)\s+\w+[^()]*)\)\s*(?:throws [\w., ]+)?\{', ALL_JAVA):
        if m.group(1) not in ('if', 'for', 'while', 'switch', 'catch', 'apply') and not re.match(r'on[A-Z]', m.group(1)):
            defs.append((m.group(1), [q.split()[-1] for q in m.group(2).split(',') if len(q.split()) >= 2], m.end() - 1))
    added = None
    while added is None or added:
        found = set()
        for name, params, at in defs:
            window = ALL_JAVA[at:at + 3000]
            if name in out or (added and not any(h + '(' in window for h in added)) or not _gives(window, params, meth, out):
                continue
            body = ALL_JAVA[at:_block_end(ALL_JAVA, at) + 1]
            hits = _gives(body, params, meth, out)
            if any(_every_case(body, h, hits, params) for h in hits):
                found.add(name)
        out |= found
        added = found
    return out


IMAGE_SET = r'setImage(?:Bitmap|Drawable|Resource|URI)|setBackground(?:Resource|Drawable)?'
HINT_HELPERS = _helpers('setHint')
IMAGE_HELPERS = _helpers(IMAGE_SET)
PASS_WORD = re.compile(r'(?i)pass(?!port|enger|age)|pwd')
MASKED = r'PasswordTransformationMethod|TYPE_TEXT_VARIATION_(?:WEB_)?PASSWORD|TYPE_NUMBER_VARIATION_PASSWORD'


def _tapped(el, i, users):
    # the code or the layout listens to taps on it (a listener, a ButterKnife @OnClick, RxView clicks)
    return el.get(A + 'onClick') or i and any(
        re.search(r'R\.id\.%s\s*,\s*"[^"]*method \'' % i, a) or _calls(a, v, i, r'setOnClickListener(?=\(\s*(?!null\b))')
        or re.search(r'RxView\s*\.\s*clicks\(\s*(?:%s)\s*\)' % '|'.join(re.escape(x) for x, ids in v.items() if i in ids) or '@', a)
        for k, a, v in users)


def _beside(par, node):
    # the views beside node in its row: the one before it, the one after it in a horizontal row, and in
    # a relative layout those placed against it
    kids = [c for c in par if c.tag not in ('include', 'merge', 'requestFocus')]
    k = kids.index(node)
    out = kids[k - 1:k] if k else []
    if par.tag.endswith('LinearLayout') and par.get(A + 'orientation') != 'vertical':
        out += kids[k + 1:k + 2]
    ni = (node.get(A + 'id') or '').split('/')[-1]
    refs = {v.split('/')[-1] for a, v in node.attrib.items() if a.startswith(A + 'layout_')}
    for c in kids:
        ci = (c.get(A + 'id') or '').split('/')[-1]
        if c is not node and ((ci and ci in refs) or (ni and ni in {v.split('/')[-1] for a, v in c.attrib.items() if a.startswith(A + 'layout_')})):
            out.append(c)
    return out


def _picture(ref):
    # a drawable that shows something: not a colour, nor a selector of colours only
    kind = drawable_kind(ref)
    if kind in (None, 'ColorDrawable'):
        return False
    if kind == 'StateListDrawable':
        for p in glob.glob(os.path.join(RES, 'drawable*/' + ref.split('/')[1] + '.xml')):
            items = list(ET.parse(p).getroot())
            return not all(len(it) and all(c.tag == 'color' for c in it) or re.match(r'@color/|#|@android:color/', it.get(A + 'drawable') or '')
                           for it in items)
    return True


def _label(l, el, users):
    # a text beside the field in its row (a label that reads something), also going up through wrappers
    # that hold no other field; or a TextInputLayout's hint
    node = el
    for level in range(3):
        par = l.parent.get(node)
        if par is None:
            return False
        if par.get(A + 'hint') or 'TextInputLayout' in par.tag:
            return True
        if level and any(is_a(s.tag, 'android.widget.EditText') for s in par.iter() if s not in node.iter() and s.tag != 'include'):
            return False
        for s in _beside(par, node):
            si = (s.get(A + 'id') or '').split('/')[-1]
            if not is_a(s.tag, 'android.widget.TextView') or is_a(s.tag, 'android.widget.EditText') or is_a(s.tag, 'android.widget.Button') \
                    or _tapped(s, si, users):
                continue  # a control, not a label
            # a label reads a fixed string: the layout's, or one of the app's strings that the code sets
            # (text with links is no label)
            if s.get(A + 'text') or si and any(re.search(r'R\.string\.|getLocalizedString\(', a[m.end():a.find(';', m.end())])
                                              for k, a, v in users for m in _calls(a, v, si, 'setText')) \
                    and not any(_calls(a, v, si, 'setMovementMethod') for k, a, v in users):
                return True
        node = par
    return False


def _keeps_focus(i, users):
    # a field the code only gives focus to (to move it off the others, or close the keyboard)
    vs = [re.escape(v) for k, a, var_ids in users for v, ids in var_ids.items() if i in ids]
    if not vs:
        return False
    uses = [m.group(1) for k, a, v in users for m in re.finditer(r'(?<!R\.id\.)(?<!\')\b(?:%s)\b\s*(\.\s*\w+|[^\w\s.])' % '|'.join(vs), a)]
    told = [u for u in uses if u.startswith('.')]
    focus = ('.requestFocus', '.clearFocus', '.setOnFocusChangeListener', '.getWindowToken', '.hasFocus', '.isFocused',
             '.setFocusable', '.setFocusableInTouchMode')
    return all(re.sub(r'\s', '', u) in focus for u in told) and not any(u in (',', ')') for u in uses)


for name, l in sorted(LAYOUTS.items()):
    if l.root is None:
        continue
    for el, i in _own(l):
        users = covered.get(el, [])
        where = '%s.xml:%s' % (name, l.line.get(i))
        who = ', '.join(sorted({os.path.basename(k) for k, a, v in users})) or 'no code reads it'
        if is_a(el.tag, 'android.widget.EditText'):
            # password: the code reads it as one (its id or field says so, or its text goes into a password)
            vs = {v for k, a, var_ids in users for v, ids in var_ids.items() if i in ids}
            sent = any(re.search(r'(?i)\b\w*(?:pass|pwd)\w*\s*(?:=[^;=]*?|\(\s*)\b%s\s*\.\s*getText\(' % re.escape(v), a)
                       for k, a, var_ids in users for v in vs)
            if PASS_WORD.search(i) or any(PASS_WORD.search(v) for v in vs) or sent:
                masked = re.search(r'(?i)password', el.get(A + 'inputType') or '') or el.get(A + 'password') == 'true'
                # code that masks it in every case (a toggle that shows it later still starts masked)
                for k, a, v in users:
                    masks = [m.start() for m in _calls(a, v, i, 'setTransformationMethod|setInputType')
                             if re.match(r'[^;]*(?:%s)' % MASKED, a[m.end():])]
                    masked = masked or any(_every_case(a, h, masks) for h in masks)
                if not masked:
                    report('password', where, '%s shows its text; %s reads it as a password' % (i, who))
            if not _shows(l, el) or el.get(A + 'hint'):
                continue
            if any(_calls(a, v, i, 'setHint') for k, a, v in users) or vs and any(_gives(a, [re.escape(x) for x in vs], 'setHint', HINT_HELPERS) for k, a, v in users):
                continue
            size = {el.get(A + 'layout_width'), el.get(A + 'layout_height')}
            if size & {'0dp', '0px', '1dp', '1px'} and not el.get(A + 'layout_weight'):
                continue  # takes no room
            if _keeps_focus(i, users):
                report('nohint', where, '%s only keeps focus in %s, and takes room and shows' % (i, who))
            elif not _label(l, el, users):
                report('nohint', where, '%s shows with no hint and no label; %s' % (i or '(no id)', who))
        elif is_a(el.tag, 'android.widget.ImageView'):
            # blankimage: tappable, no picture in the layout, and the code gives none in every case
            if el.get(A + 'src') or el.get('{http://schemas.android.com/apk/res-auto}srcCompat') or _picture(el.get(A + 'background')):
                continue
            if not i or not _tapped(el, i, users):
                continue
            given = False
            for k, a, v in users:
                vs = [re.escape(x) for x, ids in v.items() if i in ids]
                hits = [m.start() for m in _calls(a, v, i, IMAGE_SET)] + (_gives(a, vs, IMAGE_SET, IMAGE_HELPERS) if vs else [])
                # a branch where the code hides it needs no picture (a hide in every case may be undone)
                hides = [m.start() for m in _calls(a, v, i, 'setVisibility') if re.match(r'\s*(?:View\.)?(?:GONE|INVISIBLE)\s*\)', a[m.end():])]
                starts = hits + [h for h in hides if re.search(r'\bif\s*\([^;{}]*\)\s*$', a[max(0, _block_start(a, h) - 300):max(0, _block_start(a, h))])]
                if any(_every_case(a, h, hits + hides, vs) for h in starts):
                    given = True
            if not given:
                report('blankimage', where, '%s is tapped and shows no picture; %s' % (i, who))


# notitle: a toolbar made the bar on a screen that hides the bar's title, and sets no view into it, holds a title
def _static_doers(pat):
    # Class.method of the static helpers that do pat, themselves or through another helper of their file
    bodies = {}
    for p, t in JAVA.items():
        defs = [(m.group(1), _body(t, m.end() - 1)) for m in re.finditer(r'\bstatic\s+[\w<>\[\]]+\s+(\w+)\s*\([^()]*\)\s*\{', t)]
        found = {n for n, b in defs if re.search(pat, b)}
        while True:
            more = {n for n, b in defs if n not in found and any(re.search(r'(?<![\w.])%s\s*\(' % f, b) for f in found)}
            if not more:
                break
            found |= more
        bodies.update({os.path.basename(p)[:-5] + '.' + n: b for n, b in defs if n in found})
    return bodies


HIDE_TITLE, SET_VIEW = r'setDisplayShowTitleEnabled\(\s*false\s*\)', r'\.setCustomView\('
TITLE_HIDERS, CUSTOM_SETTERS = _static_doers(HIDE_TITLE), _static_doers(SET_VIEW)


def _within(l, e, bar):
    while e is not None:
        e = l.parent.get(e)
        if e is bar:
            return True
    return False


def _qcalls(t, helpers):
    # the calls in t of the helpers (Class.method), with their arguments
    return [(m.group(1), _args(t, m.end() - 1)) for m in re.finditer(r'\b(\w+\.\w+)\s*\(', t) if m.group(1) in helpers]


for key, allt, var_ids, lays in GROUP_CTX:
    hides, helped = re.search(HIDE_TITLE, allt), _qcalls(allt, TITLE_HIDERS)
    if not (hides or helped) or re.search(SET_VIEW, allt) or _qcalls(allt, CUSTOM_SETTERS):
        continue
    # the toolbar: what the screen hands to setSupportActionBar, or to a helper that hides the title (or it reads)
    exprs = [a for m in re.finditer(r'\bsetSupportActionBar\s*\(', allt) for a in _args(allt, m.end() - 1)] if hides else []
    exprs += [a for n, args in helped for a in args] + [TITLE_HIDERS[n] for n, args in helped]
    ids = {i for e in exprs for i in re.findall(r'R\.id\.(\w+)', e)}
    ids |= {i for e in exprs if re.fullmatch(r'[\w.]+', e) for i in var_ids.get(e.split('.')[-1], ())}
    for l in lays:
        for i in sorted(ids & set(l.ids)):
            bar = l.ids[i]
            if not is_a(bar.tag, 'android.support.v7.widget.Toolbar'):
                continue
            titled = False
            for e in [e for e in l.parent if _within(l, e, bar) and is_a(e.tag, 'android.widget.TextView')]:
                ei, users = (e.get(A + 'id') or '').split('/')[-1], covered.get(e, [(key, allt, var_ids)])
                titled = titled or e.get(A + 'text') or e.get(A + 'hint') or ei and _fills(users, ei, _vars(users, ei))
            if not titled:
                n, no = _home.get(bar, (l.name, l.line.get(i)))
                report('notitle', '%s.xml:%s' % (n, no), '%s shows no title; %s hides the bar\'s title and sets no view into it'
                       % (i, os.path.basename(key)))


for f in sorted(set(findings)):
    print(f)
sys.exit(1 if findings else 0)
